/*
 * Sets the user's city by name for one app, with the uuid and hash pair each request carries.
 * appId and hash have setters only. Unset fields stay null.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;

public class PwmReqUpdateCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer appId;
	private Integer userId;
	private String cityName;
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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
