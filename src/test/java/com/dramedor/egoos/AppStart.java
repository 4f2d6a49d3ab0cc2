/*
 * A Robolectric test that starts the app the way a launcher would and follows each activity it
 * starts until the main screen appears. It then draws that screen into a PNG and prints every
 * visible text. App runs prepare before the real application's onCreate, so the server setting and
 * the location fix exist before any app code reads them. The static helpers (startUntil, waitFor,
 * next) are shared with the financial tests. Those tests use them to drive screens and wait for
 * background requests.
 */
package com.dramedor.egoos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

/**
 * Starts the app as a user would: the replacement server, the server setting, a location fix,
 * then the launcher activity, following each started activity until the main screen shows.
 * Saves a picture of it to target/screens/start.png and prints the texts on screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = AppStart.App.class)
public class AppStart {

    /** The app's own application, with the host's settings made before it starts. */
    public static class App extends com.dramedor.egoos.application.EgoosApplication {
        @Override
        public void onCreate() {
            // Must come before super.onCreate so the application starts with the server address
            // and the last known location already set.
            prepare(this);
            super.onCreate();
        }
    }

    /** The host's part: the replacement server, the app's server setting, a location fix. */
    public static void prepare(Context context) {
        try {
            // Checked failures become unchecked, so a server that does not start aborts the
            // application's creation and the test.
            ReplacementServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(EgoosPreferenceActivity.PREF_SERVER_IP, "127.0.0.1").commit();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // The fix is stamped with the current time, and the shadow LocationManager returns it as
        // the GPS provider's last known location.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Starts the launcher and follows the started activities until one of the given class. */
    public static Activity startUntil(Class<? extends Activity> target) {
        // pageId is static. Resetting it keeps one test's navigation from leaking into the next
        // test run in the same JVM.
        MainActivity.pageId = 1; // as in a new process
        Activity activity = Robolectric.buildActivity(MallTraduceActivity.class).setup().get();
        // At most ten hops. The loop also stops early once the current activity is of the target
        // class.
        for (int step = 0; step < 10 && !target.isInstance(activity); step++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Some starts happen only after delayed main-thread work. Advancing the looper two
                // seconds lets those timers fire before checking again.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                // the intro: its last page's button leaves it
                View go = activity.findViewById(com.cylevio.dramedor.R.id.traducview);
                if (go == null) {
                    break;
                }
                ((android.support.v4.view.ViewPager) go).setCurrentItem(3);
                // The button lives inside a pager page rather than the activity's content, so it
                // is looked up from the root view after switching to page index 3.
                View button = go.getRootView().findViewById(com.cylevio.dramedor.R.id.imageButton1);
                button.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // getNextStartedActivity consumes the intent, so each started activity is followed
            // exactly once.
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        // Gives the final screen's delayed work time to run before callers inspect it. The
        // returned activity may not be of the target class if the walk broke off.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Lets the app's background requests and the main looper run until the condition holds
     * (ten seconds at most); answers whether it held.
     */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50ms cap the wait at about ten seconds of real time. Idling the looper
        // runs callbacks posted by background threads, and the sleep lets those threads make
        // progress. An exception thrown by the condition ends the wait and propagates.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The activity that the given one started last, built and set up. */
    public static Activity next(Activity from) {
        // This consumes the pending start. Calling it twice for one start returns null the second
        // time.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Expects an explicit intent with a component class name, which is how the app's
            // activity starts are resolved here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity main = startUntil(MainActivity.class);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        View root = main.getWindow().getDecorView();
        // Lays the window out at a fixed 720x1280 pixels, so the picture has the same size on any
        // host.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels only because the class runs with GraphicsMode NATIVE.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "start.png"));
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree, so texts inside a hidden container are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their texts print too. Empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
