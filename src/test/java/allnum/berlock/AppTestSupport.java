package allnum.berlock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.util.AdConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's preferences, and time for background threads and the main looper. */
public abstract class AppTestSupport {

    /** The other-apps list as the config server sends it. */
    static final String APPS = "[{\"app_name\":\"Alpha\",\"app_link\":\"market://details?id=a.alpha\",\"package_name\":\"a.alpha\",\"app_logo\":\"\"},"
            + "{\"app_name\":\"Beta\",\"app_link\":\"market://details?id=b.beta\",\"package_name\":\"b.beta\",\"app_logo\":\"\"},"
            + "{\"app_name\":\"Gamma\",\"app_link\":\"market://details?id=c.gamma\",\"package_name\":\"c.gamma\",\"app_logo\":\"\"}]";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The lock-screen settings, in the preferences file named after the package. */
    static SharedPreferences lockPrefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    static String key(int id) {
        return app().getString(id);
    }

    /** Stores the ad ids and the apps list, as the splash does after a successful fetch. */
    static void storeAdConfig(String apps) {
        AdConfig config = new AdConfig(app());
        config.prefs.edit().putString(config.fbInterstitialAdKey, "inr-test").putString(config.fbBannerAdKey, "bnr-test")
                .putString(config.fbNativeAdKey, "ntv-test").putString(config.adsDataKey, apps).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads run for ms of real time while the main looper's clock follows. */
    static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int t = 0; t < 200; t++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            runFor(50);
        }
        return false;
    }

    /** The screen that activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next screen that activity starts and returns its class name; fails when none starts. */
    static String startedScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = started(activity)) != null));
        return next[0].getComponent().getClassName();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The texts that view and its children show, each in brackets. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
