/*
 * Serializable reply to adding a score: a PwmStatus plus the same score, record and record-counter
 * fields as PwmFriendData for the total, month, week and day periods. All of them are set through
 * plain setters and printed by toString.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigInteger;

public class PwmRespAddScore implements Serializable {

	private static final long serialVersionUID = 5434764409991303110L;

	/**
	 * Set separately from the numbers; nothing in this class ties the two together.
	 */
	private PwmStatus status;

	/**
	 * BigInteger scores per period; nothing here defaults them, so any left unset stays null.
	 */
	private BigInteger totalScore;
	private BigInteger monthScore;
	private BigInteger weekScore;
	private BigInteger dayScore;

    /**
     * Each record sits beside an Integer counter for the same period, and the setters update them
     * separately.
     */
    private BigInteger totalRecord;
    private Integer totalRecordCounter;

    /**
     * The fields run total, month, week, day, which matches toString but not the order of the
     * accessors below.
     */
    private BigInteger monthRecord;
    private Integer monthRecordCounter;

    private BigInteger weekRecord;
    private Integer weekRecordCounter;

    private BigInteger dayRecord;
    private Integer dayRecordCounter;


	public PwmStatus getStatus() {
		return status;
	}

	public void setStatus(PwmStatus status) {
		this.status = status;
	}

	public BigInteger getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(BigInteger totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Returns the field as stored, so callers share the same BigInteger, which is immutable.
	 */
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

    public BigInteger getMonthScore() {
        return monthScore;
    }

    public void setMonthScore(BigInteger monthScore) {
        this.monthScore = monthScore;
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

    /**
     * Prints every field in declaration order, status first.
     */
    @Override
	public String toString() {
		return "PwmRespAddScore [status=" + status + ", totalScore="
				+ totalScore + ", monthScore=" + monthScore
				+ ", weekScore=" + weekScore + ", dayScore=" + dayScore
				+ ", totalRecord=" + totalRecord + ", totalRecordCounter="
				+ totalRecordCounter + ", monthRecord=" + monthRecord
				+ ", monthRecordCounter=" + monthRecordCounter
				+ ", weekRecord=" + weekRecord + ", weekRecordCounter="
				+ weekRecordCounter + ", dayRecord=" + dayRecord
				+ ", dayRecordCounter=" + dayRecordCounter + "]";
	}


}
