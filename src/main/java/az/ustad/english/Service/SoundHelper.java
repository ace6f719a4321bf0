package az.ustad.english.Service;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundHelper {

    public static MediaPlayer mp = null;

    public static void Play(Context context, int soundID, Boolean forever, int setVolume) {
        //Let's check whether sound enables un settings
        if (new LocalDataHelper(context).GetData("SOUND").equals("1")) {
            //Set Volume if is needed
            int MAX_VOLUME = 100;
            // Maps a 0..99 setting onto a log curve so loudness changes evenly, e.g. 50 gives 1 -
            // ln50/ln100 ≈ 0.15 and 0 gives 0. A setVolume of 100 or more takes the log of zero or
            // a negative number, giving NaN or infinity.
            float volume = (float) (1 - (Math.log(MAX_VOLUME - setVolume) / Math.log(MAX_VOLUME)));

            // Stops and releases the previous clip first because only one player is held in mp, so
            // replacing it without stopping would leave the old sound running and its player open.
            Stop();
            if (mp != null) {
                mp.release();
                mp = null;
            }
            try {
                mp = MediaPlayer.create(context, soundID);
                // create returns null when the resource cannot be prepared, so nothing plays in
                // that case.
                if (mp != null) {
                    mp.setVolume(volume, volume);
                    mp.setLooping(forever);
                    mp.start();
                }
            } catch (Exception e) {
                String err = e.toString();
                Log.e("Sound exception", err);
            }
        }
    }

    /**
     * Only stops playback; the player is not released and stays in mp until the next Play releases
     * and replaces it.
     */
    public static void Stop() {
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
            }
        } catch (Exception e) {
            String err = e.toString();
            Log.e("Sound exception", err);
        }
    }

    public static boolean isPlaying() {
        try {
            if (mp != null) {
                return mp.isPlaying();
            }
        } catch (Exception e) {
            String err = e.toString();
            Log.e("Sound exception", err);
        }
        return false;
    }
}
