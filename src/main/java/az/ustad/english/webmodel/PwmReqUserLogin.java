/*
 * Gathers what a login call sends: the user, Facebook, Google and device ids, the app and
 * category, the profile fields, three point counts, and the uuid and hash pair. Each field is an
 * object type, so any left unset stays null. appId, userInfo, googlePoints, googleRecord and hash
 * have setters only.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Login request: the ids, name, email and photo to store, and the locally kept points to add.
 */
public class PwmReqUserLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	/**
	 * A BigDecimal keeps a long numeric id exact, which a double could not.
	 */
	private BigDecimal fbId;
	private String googleId;
	private String deviceId;
	private Integer appId;
	private String userName;
	private String userEmail;
	private String userPhotoUrl;
	private String userInfo;
	/**
	 * BigInteger has no upper bound, so a large point total cannot overflow here as an int or long
	 * could.
	 */
	private BigInteger localPoints;
	private BigInteger googlePoints;
	private BigInteger googleRecord;
	private Integer categoryId;
	private String uuid;
	private String hash;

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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public BigInteger getLocalPoints() {
		return localPoints;
	}

	public void setLocalPoints(BigInteger localPoints) {
		this.localPoints = localPoints;
	}

	public void setGooglePoints(BigInteger googlePoints) {
		this.googlePoints = googlePoints;
	}

	public void setGoogleRecord(BigInteger googleRecord) {
		this.googleRecord = googleRecord;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
