package az.ustad.english.Service;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Runs the frames of the given animation once and calls onAnimationFinish when their total
 * duration has passed.
 */
public abstract class CustomAnimationDrawable {

    AnimationDrawable animation;

    public CustomAnimationDrawable(AnimationDrawable animation) {
        this.animation = animation;
    }

    public void start() {
        // The total of all frame times, e.g. frames of 100, 100 and 200 ms give 400 ms.
        int duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        // One shot, so the animation stops on its last frame instead of looping.
        animation.setOneShot(true);
        animation.start();
        // The Handler binds to the calling thread's looper, so start must run on a looper thread,
        // and onAnimationFinish runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationFinish();
            }
        }, duration);
    }

    public abstract void onAnimationFinish();
}
