/*
 * Serializable request carrying one fbId, the list of friend ids to insert, and uuid and hash
 * strings. The list starts null and is created by the first addFriendId call.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PwmReqInsertFriends implements Serializable {


	private static final long serialVersionUID = -7728046479838539224L;
	
	private BigDecimal fbId;	
	private List<BigDecimal> friendsIdList;
	
	private String uuid;

	private String hash;

	public BigDecimal getFbId() {
		return fbId;
	}

	public void setFbId(BigDecimal fbId) {
		this.fbId = fbId;
	}

	public List<BigDecimal> getFriendsIdList() {
		return friendsIdList;
	}

	public void setFriendsIdList(List<BigDecimal> friendsIdList) {
		this.friendsIdList = friendsIdList;
	}
	
	/**
	 * Appends in argument order and keeps duplicates; it also adds to a list set through
	 * setFriendsIdList.
	 */
	public void addFriendId(BigDecimal ... friendIds) {
		if (friendsIdList == null) {
			friendsIdList = new ArrayList<BigDecimal>();
		}
		for (BigDecimal fid : friendIds) {
			friendsIdList.add(fid);
		}
	}

	/**
	 * Converts each Integer with BigDecimal.valueOf, so 42 becomes BigDecimal 42 with scale 0; a
	 * null element throws NullPointerException on unboxing.
	 */
	public void addFriendId(Integer ... friendIds) {
		if (friendsIdList == null) {
			friendsIdList = new ArrayList<BigDecimal>();
		}
		for (Integer fid : friendIds) {
			friendsIdList.add(BigDecimal.valueOf(fid));
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	@Override
	public String toString() {
		return "PwmReqInsertFriends [fbId=" + fbId + ", friendsIdList="
				+ friendsIdList + ", uuid=" + uuid + ", hash="
				+ hash + "]";
	}


	
}
