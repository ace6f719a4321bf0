/*
 * Asks for a top rating for one app and category over a date interval, with the uuid and hash pair
 * each request carries. It has no city or distance filter. appId and hash have setters only.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;

public class PwmReqGetLocTopRating implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer appId;
	private PwmEnumDateInterval type;
	private Integer categoryId;
	private String uuid;
	/**
	 * Per Security, the SHA-256 hex of uuid.
	 */
	private String hash;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public PwmEnumDateInterval getType() {
		return type;
	}

	public void setType(PwmEnumDateInterval type) {
		this.type = type;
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
