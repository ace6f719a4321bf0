/*
 * Carries an add-score call: the user, app and category ids, the points, the app version, and the
 * uuid and hash pair each request has. All fields are boxed, so any left unset stay null rather
 * than 0. appId, appVersion and hash have setters only.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;

/**
 * Adds a game's points (0 adds none) and asks for the user's totals.
 */
public class PwmReqAddScore implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	private Integer appId;
	private Integer points;
	private Integer appVersion;
	private Integer categoryId;
	private String uuid;
	private String hash;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public void setAppVersion(Integer appVersion) {
		this.appVersion = appVersion;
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
