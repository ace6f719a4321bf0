package az.ustad.english.Service;

import android.os.AsyncTask;

/**
 * Fetches params[0] with HttpHelper.GetURLResponse on the background thread. The result goes to
 * the listener on that same thread, not in onPostExecute.
 */
public class HttpAsyncTask extends AsyncTask<String, Void, String> {
    OnResponse onResponse = null;

    public void setOnResponse(OnResponse eventListener) {
        onResponse=eventListener;
    }

    public interface OnResponse {
        void onEvent(String arg);
    }
    @Override
    protected String doInBackground(String... params) {
        // setOnResponse must be called before execute, because onResponse is used without a null
        // check.
        onResponse.onEvent(HttpHelper.GetURLResponse(params[0]));
        return "";

    }

    @Override
    protected void onPostExecute(String result) {
    }
}
