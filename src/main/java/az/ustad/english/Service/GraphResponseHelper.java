/*
 * Reads values out of Facebook Graph responses: a single score, a photo URL and a ranked score
 * list. Each helper returns 0, null or an empty list when the response carries an error or the
 * JSON does not have the expected shape.
 */
package az.ustad.english.Service;

import az.ustad.english.Model.Score;

import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponseHelper {
    /**
     * Takes the score from the first element of "data". A JSONException, for example when "data"
     * is empty, is caught and the method returns 0.
     */
    public static int GetScore(GraphResponse response) {
        int score=0;
        if(response.getError()==null){
            try {
                JSONArray resultArray= response.getJSONObject().getJSONArray("data");
                if(resultArray!=null) {
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    score  =  resultObj.getInt("score");
                }
            } catch (JSONException e) { }
        }
        return score;
    }
    public static String GetUserPhotoUrl(GraphResponse response) {
        String url=null;
        if(response.getError()==null){
            try {
                // Here "data" is read as an object, not an array, and its "url" string is
                // returned. A missing field gives null.
                JSONObject resultObj= response.getJSONObject().getJSONObject("data");
                if(resultObj!=null) {
                     url  =  resultObj.getString("url");
                }
            } catch (JSONException e) { }
        }
        return url;
    }



    /**
     * Each element of "data" gives its score together with user.name and user.id. Index is the
     * 1-based position in the response order.
     */
    public static List<Score> GetScoreList(GraphResponse response) {
        List<Score> scoreList= new ArrayList<Score>();
        try {
            if(response.getError()==null){
                JSONArray resultArray= response.getJSONObject().getJSONArray("data");
                if(resultArray!=null) {
                    for(int i=0;i<resultArray.length();i++){
                        JSONObject resultObj = (JSONObject) resultArray.get(i);
                        JSONObject userObj = resultObj.getJSONObject("user");
                        Score score = new Score();
                        score.Score=resultObj.getInt("score");
                        score.Name=userObj.getString("name");
                        score.UserId=userObj.getString("id");
                        score.Index=i+1;
                        scoreList.add(score);
                    }
                }
            }
        } catch (JSONException e) { }
        return scoreList;
    }
}
