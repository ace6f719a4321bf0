/*
 * Holds a list reply of PwmRatingData rows together with a PwmStatus. WebServiceClientVolley uses
 * it as the result type for both getTopScore and getTopRecord.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PwmRespGetTopRating implements Serializable{
	private static final long serialVersionUID = -2390319891879308496L;
	private PwmStatus status;
	private List<PwmRatingData> ratingDatas;
	
	
	public PwmStatus getStatus() {
		return status;
	}
	
	public void setStatus(PwmStatus status) {
		this.status = status;
	}
	
	public List<PwmRatingData> getRatingDatas() {
		return ratingDatas;
	}
	
	public void setRatingDatas(List<PwmRatingData> ratingDatas) {
		this.ratingDatas = ratingDatas;
	}
	

	@Override
	public String toString() {
		return "PwmRespGetTopRating [status=" + status + ", ratingDatas="
				+ ratingDatas + "]";
	}

	/**
	 * Null entries are skipped. The list is created on the first non-null add, so getRatingDatas
	 * returns null until something is added or set. Duplicates are kept, in insertion order.
	 */
	public void addRatingData(PwmRatingData pwmRatingData){
		if (pwmRatingData!=null){
			if (ratingDatas==null){
				ratingDatas = new ArrayList<PwmRatingData>();
			}
			ratingDatas.add(pwmRatingData);
		}
	}
	
}
