/*
 * Runs as a single test that follows the chain of activities, with ScoreServer started first. Each
 * step builds the activity from the intent the previous screen requested, runs its looper and
 * background work, renders the decor view into a bitmap and walks its views. The walk stops after
 * ten screens, or when no requested activity belongs to the app's own package.
 */
package az.ustad.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * The start: Robolectric stands in for the Android host. It launches the manifest's LAUNCHER
 * activity and then each activity the app starts, writes each screen to target/screens/ as a PNG
 * and prints its visible texts. It clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ScoreServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of ten keeps two activities that start each other from looping forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // The class comes from the intent's component, so only explicit intents can be
            // followed.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so each side is at least one pixel
            // even if layout gave the view no size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== " + type.getSimpleName() + " (" + png + ")");
            printTexts(root);
            // Only the first own-package intent is followed. Later ones stay queued and are
            // checked after the next screen.
            intent = nextOwnActivity(app);
        }
    }

    private static Intent nextOwnActivity(Application app) {
        Intent next;
        // Drains the queue of started activities in order. Intents for other packages, or with no
        // component, are printed and dropped.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
                return next;
            System.out.println("(the app asks the host for " + next + ")");
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        // About three seconds of looper time in 100 ms steps. Each step is paired with a 50 ms
        // real sleep, so background threads can post their results back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor to be visible, so a hidden subtree is skipped as a
        // whole.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
