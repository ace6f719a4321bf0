/*
 * Integer response codes for GeneralException, grouped by base: 100 plus an offset for internal
 * codes (100, 101, 102) and 200 plus an offset for the rest (201 to 206).
 */
package az.ustad.english.webmodel;

public final class ExceptionConstants {

	private ExceptionConstants() {
	}

	public static final Integer INTERNAL_EXCEPTION = 100;

	public static final Integer REQUEST_IS_EMPTY = INTERNAL_EXCEPTION + 1;

	public static final Integer SECURITY_PROBLEM = INTERNAL_EXCEPTION + 2;

	public static final Integer FBID_IS_EMPTY = 200 + 1;

	public static final Integer APPID_IS_EMPTY = 200 + 2;

	public static final Integer FBID_NOT_FOUND = 200 + 3;

	public static final Integer INCORRECT_POINTS = 200 + 4;

	public static final Integer FB_FRIENDS_EMPTY = 200 + 5;

	public static final Integer DATE_TYPE_IS_EMPTY = 200 + 6;
}
