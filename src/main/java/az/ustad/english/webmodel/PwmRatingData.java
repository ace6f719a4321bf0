/*
 * Serializable rating entry for one user: identity (userId, fbId, googleId), name, city, place,
 * rating and record counter. It is filled either through the full constructor or through the
 * no-argument constructor and setters. It matches PwmLocRatingData without the location fields,
 * and keeps fbId as BigDecimal.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class PwmRatingData implements Serializable {

	private static final long serialVersionUID = 4305401513555295806L;

	private Integer userId;
    /**
     * Kept as BigDecimal, so a fractional id stays as is; passing it to the PwmLocRatingData
     * constructor would truncate it to a BigInteger.
     */
    private BigDecimal fbId;
    private String googleId;
	private String userName;
	private String userCity;
	private Integer userPlace;
    private BigInteger userRating;
    private Integer userRecordCounter;
    private String userPhotoUrl;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public PwmRatingData() {

    }

    /**
     * Stores every argument as given, including a null fbId, which PwmLocRatingData instead turns
     * into zero.
     */
    public PwmRatingData(Integer userId, BigDecimal fbId, String googleId, String userName,
                         String userCity, Integer userPlace, BigInteger userRating, Integer userRecordCounter, String userPhotoUrl) {
        this.userId = userId;
        this.fbId = fbId;
        this.googleId = googleId;
        this.userName = userName;
        this.userCity = userCity;
        this.userPlace = userPlace;
        this.userRating = userRating;
        this.userRecordCounter = userRecordCounter;
        this.userPhotoUrl = userPhotoUrl;
    }


    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

	public BigDecimal getFbId() {
		return fbId;
	}

	public void setFbId(BigDecimal fbId) {
		this.fbId = fbId;
	}

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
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

    public Integer getUserPlace() {
        return userPlace;
    }

    public void setUserPlace(Integer userPlace) {
        this.userPlace = userPlace;
    }

    public BigInteger getUserRating() {
        return userRating;
    }

    public void setUserRating(BigInteger userRating) {
        this.userRating = userRating;
    }

    public Integer getUserRecordCounter() {
        return userRecordCounter;
    }

    public void setUserRecordCounter(Integer userRecordCounter) {
        this.userRecordCounter = userRecordCounter;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    /**
     * Prints userRating and userPhotoUrl before userPlace, so the output order differs from the
     * field order.
     */
    @Override
	public String toString() {
		return "PwmRatingData [userId=" + userId + ", fbId=" + fbId
				+ ", googleId=" + googleId + ", userName=" +
                userName + ", userCity=" + userCity +
                ", userRating=" + userRating + ", userPhotoUrl=" + userPhotoUrl +
                ", userPlace=" + userPlace + ", userRecordCounter=" + userRecordCounter + "]";
	}


}
