/*
 * Builds and starts alpha fade animations on views, with duration and start offset in
 * milliseconds. The Start methods build through SetAlphaAnimation and skip starting when the view
 * is null.
 */
package az.ustad.english.Service;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {

    public static void StartBasicAlphaAnimation(View view, float from, float to, int duration, int offset) {

        AlphaAnimation anim = SetAlphaAnimation(from, to, duration, offset);
        if (view != null)
            view.startAnimation(anim);
    }

    /**
     * Repeats 10000 times in reverse mode, so the view fades back and forth. Fill-after is turned
     * off, so the fade's final alpha is not kept once the animation ends.
     */
    public static void StartBasicAlphaAnimationInfinite(View view, float from, float to, int duration, int offset) {

        AlphaAnimation anim = SetAlphaAnimation(from, to, duration, offset);
        anim.setFillAfter(false);
        anim.setRepeatCount(10000);
        anim.setRepeatMode(Animation.REVERSE);

        if (view != null)
            view.startAnimation(anim);
    }

    /**
     * Fill-after keeps the view at the target alpha once the animation ends.
     */
    public static AlphaAnimation SetAlphaAnimation(float from, float to, int duration, int offset) {

        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(duration);
        anim.setStartOffset(offset);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * repeatcount counts runs after the first, and each run reverses direction. For example, 1
     * fades from→to and then back to from, and fill-after keeps that last value.
     */
    public static AlphaAnimation SetAlphaAnimation(float from, float to, int duration, int offset,int repeatcount) {

        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(duration);
        anim.setStartOffset(offset);
        anim.setFillAfter(true);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(repeatcount);
        return anim;
    }
}
