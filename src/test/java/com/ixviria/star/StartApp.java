/*
 * Walks the app from its launcher activity through every activity it starts on its own, running
 * each one against a controlled clock and saving a PNG of each screen. start keeps the chain
 * going: launch builds the activity an intent names, settle runs loopers and background work until
 * another activity is started or the app goes quiet, and screenshot draws the window. launch and
 * settle are public and static, so other tests can reuse them; the push test calls settle with no
 * activity just to catch the next start.
 */
package com.ixviria.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.ixviria.star.data.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start (README "Start"): the server replacement on loopback (ServerTestBase), the
 * application from the manifest, its launcher activity, and then each activity the app starts by
 * itself; a PNG of each screen goes to target/screens/. Run: mvn -B test -Dtest=StartApp
 */
@Config(application = StarApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when settle returns null, meaning no activity was started within 5000 ms
        // of looper time. n numbers the files in start order, so the names sort by sequence, for
        // example 1-<simple name>.png for the launcher.
        for (int n = 1; intent != null; n++) {
            Activity activity = launch(intent);
            System.out.println("Activity: " + activity.getClass().getName());
            intent = settle(activity, 5000);
            // Taken after settling, so the picture shows the screen as it was when it started the
            // next activity or went quiet.
            screenshot(activity, new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png"));
        }
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity launch(Intent intent) throws Exception {
        // Resolves the class by name; asSubclass throws ClassCastException for a non-activity
        // class, and an intent without a component throws NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run as a device would: the main looper's clock advances, background work gets
     * real time (the clock stands still while it runs, as on a fast network) and the activity's
     * window is drawn each frame, until the app starts another activity (returned) or nothing is
     * started within millis of the clock (null); at most a minute of real time.
     */
    public static Intent settle(Activity activity, long millis) throws Exception {
        // Reading this pool's active count and queue is how settle tells whether background work
        // is still running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        for (long t = 0; t < millis && System.currentTimeMillis() < end; ) {
            // While background work is active or queued, only messages that are already due run
            // and t does not advance, so slow work does not eat the millis budget. Otherwise the
            // looper clock moves 50 ms and t counts it; millis 5000 thus allows 100 quiet steps.
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                t += 50;
            }
            if (activity != null) {
                // Drawing every step stands in for frames, so view code that only runs on draw
                // still runs. A null activity skips drawing, as in the push test.
                draw(activity);
            }
            // Gives background threads real time between steps while the looper clock stays where
            // it is.
            Thread.sleep(20);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects, when the
        // decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        Bitmap bitmap = draw(activity);
        // Creates target/screens on first use; mkdirs returns false if the directory exists, and
        // that result is ignored.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + file);
    }
}
