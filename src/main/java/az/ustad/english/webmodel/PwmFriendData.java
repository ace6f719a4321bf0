/*
 * Serializable holder for one friend's identity and scores, with a score and a record value for
 * each of four periods (total, month, week, day) and an Integer counter beside each record. The
 * static comparators let a list of these be sorted by any one of those eight values. Every field
 * is set through plain getters and setters, so nothing is filled in by default.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

public class PwmFriendData implements Serializable {

	private static final long serialVersionUID = -8781785505222342590L;

    /**
     * Orders by totalScore ascending through BigInteger.compareTo, so scores 5 and 12 give a
     * negative result and 5 sorts first; reverse the comparator for a highest-first ranking. A
     * null totalScore on either side throws NullPointerException, and the seven comparators below
     * follow the same pattern on their own field.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_TOTAL_SCORE = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.totalScore.compareTo(other.totalScore);
        }
    };

    /**
     * Same ascending order on monthScore; a null monthScore throws NullPointerException.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_MONTH_SCORE = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.monthScore.compareTo(other.monthScore);
        }
    };

    /**
     * Ascending on weekScore; a list with any null weekScore cannot be sorted with it.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_WEEK_SCORE = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.weekScore.compareTo(other.weekScore);
        }
    };

    /**
     * Ascending on dayScore, the field set through setDayScore; nulls are not handled.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_DAY_SCORE = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.dayScore.compareTo(other.dayScore);
        }
    };


    /**
     * Sorts on the record values rather than the scores. The paired Integer counters play no part,
     * so two entries with equal totalRecord compare as 0 whatever their totalRecordCounter.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_TOTAL_RECORD = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.totalRecord.compareTo(other.totalRecord);
        }
    };

    public static Comparator<PwmFriendData> COMPARE_BY_MONTH_RECORD = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.monthRecord.compareTo(other.monthRecord);
        }
    };

    public static Comparator<PwmFriendData> COMPARE_BY_WEEK_RECORD = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.weekRecord.compareTo(other.weekRecord);
        }
    };

    /**
     * Ascending on dayRecord, ignoring dayRecordCounter.
     */
    public static Comparator<PwmFriendData> COMPARE_BY_DAY_RECORD = new Comparator<PwmFriendData>() {
        @Override
        public int compare(PwmFriendData one, PwmFriendData other) {
            return one.dayRecord.compareTo(other.dayRecord);
        }
    };

    /**
     * The three identifiers use different types: userId is an Integer, fbId a BigDecimal and
     * googleId a String, and any of them may be null.
     */
    private Integer userId;
    private BigDecimal fbId;
    private String googleId;
	private String userName;
	private String userCity;
    private String userPhotoUrl;

	/**
	 * Per-period scores are BigInteger, so large totals don't overflow; the comparators above read
	 * these fields directly.
	 */
	private BigInteger totalScore;
	private BigInteger monthScore;
	private BigInteger weekScore;
	private BigInteger dayScore;

    /**
     * Each record is paired with an Integer counter for the same period. The setters leave the two
     * independent, so the caller has to keep them consistent.
     */
    private BigInteger totalRecord;
    private Integer totalRecordCounter;

    private BigInteger monthRecord;
    private Integer monthRecordCounter;

    private BigInteger weekRecord;
    private Integer weekRecordCounter;

    private BigInteger dayRecord;
    private Integer dayRecordCounter;


	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the BigDecimal as stored; PwmLocRatingData converts the same kind of id to
	 * BigInteger instead.
	 */
	public BigDecimal getFbId() {
		return fbId;
	}

	public void setFbId(BigDecimal fbId) {
		this.fbId = fbId;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public BigInteger getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(BigInteger totalScore) {
		this.totalScore = totalScore;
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

	public String getGoogleId() {
		return googleId;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	/**
	 * Lists every field in declaration order, with unset ones printed as "null".
	 */
	@Override
	public String toString() {
		return "PwmFriendData [userId=" + userId + ", fbId=" + fbId
				+ ", googleId=" + googleId + ", userName=" + userName
				+ ", userCity=" + userCity + ", userPhotoUrl=" + userPhotoUrl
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
