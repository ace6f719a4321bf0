/*
 * Fixed set of rating periods: day, week, month, total and Y2016.
 */
package az.ustad.english.webmodel;

public enum PwmEnumDateInterval {
	DAY,
	WEEK,
	MONTH,
	TOTAL,
	Y2016
}
