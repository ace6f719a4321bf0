/*
 * Holds the parameters of a leaderboard call: app, user, category, date interval, city filter,
 * result limit and distance, plus the uuid and hash pair. Each field is boxed, so one left unset
 * stays null instead of taking a default such as 0.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;

/**
 * Leaderboard request. userCity filters by city; "999" means the users within distanceRange miles
 * of the asking user's location, at most topLimit of them.
 */
public class PwmReqGetTopRating implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer appId;
	/**
	 * Its stored location is the centre of the "999" distance search.
	 */
	private Integer userId;
	private PwmEnumDateInterval type;
	private String userCity;
	private Integer topLimit;
	/**
	 * A Double, so a fractional distance such as 2.5 can be sent.
	 */
	private Double distanceRange;
	private Integer categoryId;
	private String uuid;
	/**
	 * The SHA-256 hex of uuid, from Security.getHash.
	 */
	private String hash;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public PwmEnumDateInterval getType() {
		return type;
	}

	public void setType(PwmEnumDateInterval type) {
		this.type = type;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public Integer getTopLimit() {
		return topLimit;
	}

	public void setTopLimit(Integer topLimit) {
		this.topLimit = topLimit;
	}

	public Double getDistanceRange() {
		return distanceRange;
	}

	public void setDistanceRange(Double distanceRange) {
		this.distanceRange = distanceRange;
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
