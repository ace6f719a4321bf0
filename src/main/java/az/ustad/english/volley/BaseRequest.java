/*
 * Sends one JSON request through the application's shared Volley queue and turns the reply into an
 * instance of the caller's class with a single Gson instance. The call returns at once. Later, the
 * success listener gets the parsed object, or the error listener gets a network or parse error.
 */
package az.ustad.english.volley;

import az.ustad.english.Service.AppController;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

/**
 * Sends jsonInput as the JSON body and hands the reply, parsed into type with Gson, to the
 * listener.
 */
public class BaseRequest<T> {

    private static final Gson gson = new Gson();

    public void Execute(HttpMethod method, String url, String jsonInput, final Class<T> type,
                        Listener<T> successListener, ErrorListener errorListener) {
        // Every method other than GET, such as PUT or DELETE, goes out as POST.
        int requestMethod = method == HttpMethod.GET ? Request.Method.GET : Request.Method.POST;
        JsonRequest<T> request = new JsonRequest<T>(requestMethod, url, jsonInput, successListener, errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes with the charset named in the reply headers, or UTF-8 when none is
                    // given.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Malformed JSON or an unknown charset reaches the error listener as a
                    // ParseError instead of being thrown.
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Needs AppController's onCreate to have run first, since getInstance returns null until
        // then.
        AppController.getInstance().getRequestQueue().add(request);
    }
}
