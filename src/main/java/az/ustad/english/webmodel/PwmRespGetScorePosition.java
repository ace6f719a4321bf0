/*
 * Carries one user's ranking reply: a PwmStatus, the user's id, name, city and photo link, two
 * external account ids, and the user's place. Every field is a nullable wrapper, so any field
 * missing from the reply stays null. WebServiceClientVolley.getScorePosition names this class as
 * the type its success listener receives.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;

public class PwmRespGetScorePosition implements Serializable{

	private static final long serialVersionUID = -2390319891879308496L;
	
	private PwmStatus status;
	private Integer userId;
	
	/**
	 * The two account ids have different types, a BigDecimal here and a String below, so code that
	 * compares them must convert one side first.
	 */
	private BigDecimal fbId;
	private String googleId;
	private String userName;
	private String userCity;
	private String userPhotoUrl;
	
	/**
	 * This is an Integer rather than an int, so a missing place reads back as null instead of
	 * zero. Callers that unbox it must check for null first.
	 */
	private Integer userPlace;

	
	public PwmStatus getStatus() {
		return status;
	}
	public Integer getUserId() {
		return userId;
	}
	public BigDecimal getFbId() {
		return fbId;
	}
	public String getGoogleId() {
		return googleId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserCity() {
		return userCity;
	}
	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}
	public Integer getUserPlace() {
		return userPlace;
	}
	public void setStatus(PwmStatus status) {
		this.status = status;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public void setFbId(BigDecimal fbId) {
		this.fbId = fbId;
	}
	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
	public void setUserPlace(Integer userPlace) {
		this.userPlace = userPlace;
	}
	
	@Override
	public String toString() {
		return "PwmRespGetScorePosition [status=" + status + ", userId="
				+ userId + ", fbId=" + fbId + ", googleId=" + googleId
				+ ", userName=" + userName + ", userCity=" + userCity
				+ ", userPhotoUrl=" + userPhotoUrl + ", userPlace="
				+ userPlace + "]";
	}
	
	
	
}
