package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Asks for the Facebook user's and its friends' figures. userCity "Y2016" asks for the year 2016
 * in place of the day.
 */
public class PwmReqGetFriendsData implements Serializable {

	/**
	 * Gson writes these fields by name, so renaming one changes the JSON key sent.
	 */
	private static final long serialVersionUID = 1L;

	private Integer appId;
	/**
	 * A BigDecimal keeps every digit of the id; a double would round ids above 2^53.
	 */
	private BigDecimal fbId;
	private String userCity;
	private Integer categoryId;
	/**
	 * Set hash from this uuid with Security.getHash.
	 */
	private String uuid;
	private String hash;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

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
