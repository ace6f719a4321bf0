/*
 * Serializable rating entry for a map view: it holds a user's identity, place, rating and record
 * counter plus a named location with Float latitude and longitude. As a ClusterItem from the
 * Google Maps Android utility library, it exposes that location through getPosition so a
 * clustering manager can group nearby entries. The full constructor normalises the identifier,
 * while the setters store values unchanged.
 */
package az.ustad.english.webmodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class PwmLocRatingData implements Serializable, ClusterItem {

	private static final long serialVersionUID = 4305401513555295706L;

	private Integer userId;
    /**
     * BigInteger here, while PwmRatingData and PwmFriendData keep fbId as BigDecimal.
     */
    private BigInteger fbId;
    private String googleId;
	private String userName;
	private String userCity;
	private Integer userPlace;
    private BigInteger userRating;
    private Integer userRecordCounter;
    private String userPhotoUrl;
    private String locationName;
    /**
     * The coordinates are boxed Floats, so they can be null; getPosition needs both set.
     */
    private Float locationLat;
    private Float locationLon;

    /**
     * Leaves every field null, so getPosition fails until both coordinates are set.
     */
    public PwmLocRatingData() {

    }


    /**
     * Takes fbId as BigDecimal but stores it as BigInteger; the other arguments are stored as
     * given.
     */
    public PwmLocRatingData(Integer userId, BigDecimal fbId, String googleId, String userName, String userCity,
                            Integer userPlace, BigInteger userRating, Integer userRecordCounter,
                            String userPhotoUrl, String locationName, Float locationLat, Float locationLon) {
        this.userId = userId;

        // A missing fbId becomes BigInteger.ZERO, so entries built here never carry a null fbId.
        if (fbId == null) {
            this.fbId = BigInteger.ZERO;
        } else {
            // toBigInteger drops any fraction; for example, 123.9 becomes 123.
            this.fbId = fbId.toBigInteger();
        }

        this.googleId = googleId;
        this.userName = userName;
        this.userCity = userCity;
        this.userPlace = userPlace;
        this.userRating = userRating;
        this.userRecordCounter = userRecordCounter;
        this.userPhotoUrl = userPhotoUrl;
        this.locationName = locationName;
        this.locationLat = locationLat;
        this.locationLon = locationLon;
    }


    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

	public BigInteger getFbId() {
		return fbId;
	}

	/**
	 * Unlike the constructor, this stores null as null.
	 */
	public void setFbId(BigInteger fbId) {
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

    public String getLocationName() {
        return locationName;
    }

    public Float getLocationLat(){
        return locationLat;
    }

    public Float getLocationLon(){
        return locationLon;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationLat(Float locationLat){
         this.locationLat = locationLat;
    }

    public void setLocationLon(Float locationLon){
        this.locationLon = locationLon;
    }

    /**
     * Prints userPlace after userPhotoUrl, not in field order.
     */
    @Override
	public String toString() {
		return "PwmLocRatingData [userId=" + userId + ", fbId=" + fbId
				+ ", googleId=" + googleId + ", userName=" +
                userName + ", userCity=" + userCity +
                ", userRating=" + userRating + ", userPhotoUrl=" + userPhotoUrl +
                ", userPlace=" + userPlace + ", userRecordCounter=" + userRecordCounter +
				", locationName=" + locationName + ", locationLat=" + locationLat + ", locationLon=" + locationLon + "]";
	}


    /**
     * Builds a new LatLng on each call by unboxing the two Float fields, so a null latitude or
     * longitude throws NullPointerException; the float values are widened to double.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(locationLat, locationLon);
    }
}
