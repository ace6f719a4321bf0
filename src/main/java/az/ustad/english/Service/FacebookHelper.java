/*
 * Sends Facebook Graph requests with the current access token and passes each response to the
 * single registered listener. GetMe and GetFriends build their requests and run them
 * asynchronously, and the listener fires on completion.
 */
package az.ustad.english.Service;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;

public class FacebookHelper {
    public interface OnCompleteEventListener {
        void onEvent(GraphResponse response);
    }

    /**
     * One listener serves every request from this instance, so a caller that sends two requests
     * cannot tell the responses apart by listener.
     */
    OnCompleteEventListener mListener;
    LocalDataHelper localDataHelper = null;

    public FacebookHelper() {
        localDataHelper =new LocalDataHelper(UtilHelper.context);
    }

    public void setOnCompleteEventListener(OnCompleteEventListener eventListener) {
        mListener=eventListener;
    }

    /**
     * Any Graph path, parameters and HTTP method are accepted. Nothing is sent to the listener
     * when it is null.
     */
    public void BaseRequest(HttpMethod method, String api, Bundle params) {
        GraphRequest graphRequest =  new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                api,
                params,
                method,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if(mListener!=null){
                            mListener.onEvent(response);
                        }
                    }
                });


        graphRequest.executeAsync();
    }

    public void GetMe() {
        Bundle params = new Bundle();
        // Limits the "me" response to the name, email and id fields, which FacebookLogin reads.
        params.putString("fields", "name,email,id");

        BaseRequest(HttpMethod.GET, "me",params);
    }

    /**
     * Formats userId into the Graph picture URL pattern without sending any request.
     */
    public static String GetUserPhoto(String userId) {
        String pattern = "https://graph.facebook.com/%s/picture?type=normal";
        return String.format(pattern, userId) ;
    }

    public void GetFriends(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The listener receives only the raw response, and the parsed users array is ignored.
        GraphRequest graphRequest =  GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray users, GraphResponse response) {
                if(mListener!=null){
                    mListener.onEvent(response);
                }
            }
        });
        graphRequest.executeAsync();
    }

}
