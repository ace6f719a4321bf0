/*
 * Serializable response holding a PwmStatus and a list of PwmLocRatingData, which starts empty
 * rather than null.
 */
package az.ustad.english.webmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PwmRespGetLocTopRating implements Serializable {

    private static final long serialVersionUID = -2390319891879308496L;

    private PwmStatus status;

    private List<PwmLocRatingData> ratingDatas = new ArrayList<>();

    public PwmStatus getStatus() {
        return status;
    }

    public void setStatus(PwmStatus status) {
        this.status = status;
    }

    public List<PwmLocRatingData> getRatingDatas() {
        return ratingDatas;
    }

    /**
     * Accepts null, which is why addRatingData checks for it again.
     */
    public void setRatingDatas(List<PwmLocRatingData> ratingDatas) {
        this.ratingDatas = ratingDatas;
    }

    @Override
    public String toString() {
        return "PwmRespGetLocTopRating [status=" + status + ", ratingDatas="
                + ratingDatas + "]";
    }

    /**
     * Ignores a null item; otherwise it recreates the list if a null one was set, then appends.
     * Three calls with one null therefore leave 2 entries.
     */
    public void addRatingData(PwmLocRatingData ratingData){
        if (ratingData != null) {
            if(ratingDatas == null){
                ratingDatas = new ArrayList<PwmLocRatingData>();
            }
            ratingDatas.add(ratingData);
        }
    }
}
