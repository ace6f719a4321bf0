/*
 * Sends the user's position for one app: latitude, longitude and a place name, with the uuid and
 * hash pair each request carries. Nothing here parses or range-checks the coordinates; whatever
 * string the caller sets is what the field holds.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;

/**
 * The coordinates travel as decimal strings.
 */
public class PwmReqUpdateLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer appId;
	private Integer userId;
	private String locationLat;
	private String locationLon;
	private String locationName;
	private String uuid;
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

	public String getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(String locationLat) {
		this.locationLat = locationLat;
	}

	public String getLocationLon() {
		return locationLon;
	}

	public void setLocationLon(String locationLon) {
		this.locationLon = locationLon;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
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
