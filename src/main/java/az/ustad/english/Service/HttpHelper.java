package az.ustad.english.Service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /**
     * Returns the body of a GET request, or an empty string when it fails, which callers read as
     * no response.
     */
    public static String GetURLResponse(String url) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The body is decoded as UTF-8, whatever charset the response declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine drops the line breaks, so a body of several lines comes back joined.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.e("GetURLResponse", e.toString());
            // An empty body also yields an empty string, so callers cannot tell it apart from a
            // failure.
            return "";
        }
        return response.toString();
    }
}
