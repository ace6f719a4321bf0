// Stands in for the Facebook SDK's GraphRequest. It answers from the account of the token it was
// made with ("me": id, name, email; the friends request: {"data":[{"id":...},...]}), posted to
// the main looper; without a token, or for another path, the answer is an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final String FRIENDS_PATH = "me/friends";

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and HTTP method are ignored here, unlike the Facebook SDK, which sends them
     * with the request, so a "fields" parameter does not narrow the "me" answer.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, FRIENDS_PATH, null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                callback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
            }
        });
    }

    /**
     * Makes no network call and returns nothing here, unlike the Facebook SDK, whose executeAsync
     * returns the running task.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer());
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("no access token"));
        }
        try {
            JSONObject json = new JSONObject();
            if (graphPath.equals("me")) {
                json.put("id", accessToken.getUserId()).put("name", accessToken.name).put("email", accessToken.email);
            } else if (graphPath.equals(FRIENDS_PATH)) {
                JSONArray data = new JSONArray();
                for (String id : accessToken.friendIds) {
                    data.put(new JSONObject().put("id", id));
                }
                json.put("data", data);
            } else {
                return new GraphResponse(null, new FacebookException("unknown path " + graphPath));
            }
            return new GraphResponse(json, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.toString()));
        }
    }
}
