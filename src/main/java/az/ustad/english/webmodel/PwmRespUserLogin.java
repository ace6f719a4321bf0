/*
 * Carries the login reply that WebServiceClientVolley.userLogin hands to its success listener: a
 * PwmStatus, the user's id, name and city, then score and record figures for four periods (total,
 * month, week and day). Each period has a score, a record value and an Integer counter, so the
 * fields come in matching sets that toString prints in declaration order. Every field is a
 * nullable wrapper, so one left out of the reply stays null.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigInteger;

public class PwmRespUserLogin implements Serializable{

	private static final long serialVersionUID = -3622501274802300054L;
	
	private PwmStatus status;
	private Integer userId;
	private String userName;
	private String userCity;
	
	/**
	 * Scores and records use BigInteger, so they have no fixed upper bound, while the counters
	 * below are plain Integer values.
	 */
	private BigInteger totalScore;
	private BigInteger monthScore;
	private BigInteger weekScore;
	private BigInteger dayScore;
	
	/**
	 * Each record field is paired with the counter after it. Adding a new period means adding a
	 * record, a counter and their accessors, and extending toString.
	 */
	private BigInteger totalRecord;
	private Integer totalRecordCounter; //Ümumi neçə dəfə əlaçı olub
	
	private BigInteger monthRecord;	
	private Integer monthRecordCounter;  //Bu ay neçə dəfə əlaçı olub
	
	private BigInteger weekRecord;
	private Integer weekRecordCounter;  //Bu həftə  neçə dəfə əlaçı olub
	
	private BigInteger dayRecord;
	private Integer dayRecordCounter;  //Bu gün neçə dəfə əlaçı olub
	
	public PwmStatus getStatus() {
		return status;
	}
	public void setStatus(PwmStatus status) {
		this.status = status;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserCity() {
		return userCity;
	}
	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}
	
	/**
	 * The getters and setters do no checks, so a null or negative score is stored exactly as
	 * given.
	 */
	public BigInteger getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(BigInteger totalScore) {
		this.totalScore = totalScore;
	}
	
	public BigInteger getMonthScore() {
		return monthScore;
	}
	public void setMonthScore(BigInteger monthScore) {
		this.monthScore = monthScore;
	}
	
	public BigInteger getWeekScore() {
		return weekScore;
	}
	public void setWeekScore(BigInteger weekScore) {
		this.weekScore = weekScore;
	}
	
	public BigInteger getDayScore() {
		return dayScore;
	}
	public void setDayScore(BigInteger dayScore) {
		this.dayScore = dayScore;
	}
	public BigInteger getTotalRecord() {
		return totalRecord;
	}
	public void setTotalRecord(BigInteger totalRecord) {
		this.totalRecord = totalRecord;
	}
	public Integer getTotalRecordCounter() {
		return totalRecordCounter;
	}
	public void setTotalRecordCounter(Integer totalRecordCounter) {
		this.totalRecordCounter = totalRecordCounter;
	}
	public BigInteger getMonthRecord() {
		return monthRecord;
	}
	public void setMonthRecord(BigInteger monthRecord) {
		this.monthRecord = monthRecord;
	}
	public Integer getMonthRecordCounter() {
		return monthRecordCounter;
	}
	public void setMonthRecordCounter(Integer monthRecordCounter) {
		this.monthRecordCounter = monthRecordCounter;
	}
	public BigInteger getWeekRecord() {
		return weekRecord;
	}
	public void setWeekRecord(BigInteger weekRecord) {
		this.weekRecord = weekRecord;
	}
	public Integer getWeekRecordCounter() {
		return weekRecordCounter;
	}
	public void setWeekRecordCounter(Integer weekRecordCounter) {
		this.weekRecordCounter = weekRecordCounter;
	}
	public BigInteger getDayRecord() {
		return dayRecord;
	}
	public void setDayRecord(BigInteger dayRecord) {
		this.dayRecord = dayRecord;
	}
	public Integer getDayRecordCounter() {
		return dayRecordCounter;
	}
	public void setDayRecordCounter(Integer dayRecordCounter) {
		this.dayRecordCounter = dayRecordCounter;
	}
	
	/**
	 * Prints every field, including all four score and record sets, which suits logging a full
	 * reply. Null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "PwmRespUserLogin [status=" + status + ", userId=" + userId
				+ ", userName=" + userName + ", userCity=" + userCity
				+ ", totalScore=" + totalScore + ", monthScore=" + monthScore
				+ ", weekScore=" + weekScore + ", dayScore=" + dayScore
				+ ", totalRecord=" + totalRecord + ", totalRecordCounter="
				+ totalRecordCounter + ", monthRecord=" + monthRecord
				+ ", monthRecordCounter=" + monthRecordCounter
				+ ", weekRecord=" + weekRecord + ", weekRecordCounter="
				+ weekRecordCounter + ", dayRecord=" + dayRecord
				+ ", dayRecordCounter=" + dayRecordCounter + "]";
	}
	
	
}
