/*
 * Drives the home screen and the screens it leads to under Robolectric: the app grid built from a
 * stored ad configuration, its market and web-store links, the share and rate buttons, the native
 * ad, the lock button's loading dialog and interstitial, and back navigation through
 * More_Activity, plus MainActivity's three buttons. Every test except the MainActivity one opens
 * the home screen through openHome, so it runs only once the grid has an adapter. Tests that read
 * the grid, the native ad or the lock flow store APPS first. The others leave the configuration
 * unstored.
 */
package allnum.berlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import allnum.berlock.activity.AlternatePassword;
import allnum.berlock.activity.CustomizeActivity;
import allnum.berlock.activity.HomeActivity;
import allnum.berlock.activity.MainActivity;
import allnum.berlock.activity.More_Activity;
import allnum.berlock.activity.SettingActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    /** Opens the home screen and waits for its app list. */
    private HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.moreapprec);
        // Polls for the adapter rather than assuming setup attached it. Asserting the result makes
        // a grid that never gets an adapter fail here, instead of in the caller's checks.
        assertTrue(waitUntil(() -> grid.getAdapter() != null));
        idle();
        return home;
    }

    private static void tap(View parent, View child) {
        // Finds the centre of the child in the parent's coordinates, since getLeft and getTop are
        // relative to the parent that receives the events. Dividing by 2f keeps half pixels, so a
        // child at left 100 with width 201 gives x 200.5.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends a down and then an up at the same point, 50 ms apart, so the grid sees one tap on
        // that child. Both events carry now as the gesture's down time.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theGridShowsEachAppAndATapOpensItsLink() throws Exception {
        storeAdConfig(APPS);
        HomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.moreapprec);
        // APPS yields three apps, all laid out as children, and the one at index 1 is named Beta.
        assertEquals(3, grid.getChildCount());
        assertEquals("Beta", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        tap(grid, grid.getChildAt(1));
        Intent view = started(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=b.beta", view.getDataString());
    }

    @Test
    public void withNoMarketAppATapOpensTheStorePageInstead() throws Exception {
        storeAdConfig(APPS);
        HomeActivity home = openHome();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=c.gamma"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Browse";
        // Only the http store page for c.gamma gets a browser that resolves it.
        // checkActivities(true) makes starting an intent that nothing resolves throw, so the
        // market link fails and the tap must fall back to this page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home.getApplication()).checkActivities(true);

        RecyclerView grid = home.findViewById(R.id.moreapprec);
        tap(grid, grid.getChildAt(2));
        assertEquals(web.getDataString(), started(home).getDataString());
    }

    @Test
    public void withNoStoredListTheGridIsEmpty() throws Exception {
        HomeActivity home = openHome();
        // Without storeAdConfig nothing is stored, so the adapter has no items and lockModels is
        // empty rather than null.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.moreapprec)).getAdapter().getItemCount());
        assertTrue(home.lockModels.isEmpty());
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheMarket() throws Exception {
        HomeActivity home = openHome();
        click(home, R.id.imgshare);
        Intent chooser = started(home);
        // Share wraps a plain-text ACTION_SEND in a chooser. The inner send intent is read back
        // from EXTRA_INTENT and must carry the store link for this app's own package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=allnum.berlock"));

        // Rate goes straight to the market link for the same package, with no chooser.
        click(home, R.id.imgrate);
        Intent rate = started(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=allnum.berlock", rate.getDataString());
    }

    @Test
    public void theNativeAdShowsItsTexts() throws Exception {
        storeAdConfig(APPS);
        HomeActivity home = openHome();
        View container = home.findViewById(R.id.native_ad_container);
        // The stub NativeAd builds these texts from its placement id, so the values show the ad
        // was created with the id ntv-test.
        assertEquals("Advertiser ntv-test", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad text of ntv-test", ((TextView) container.findViewById(R.id.native_ad_body)).getText().toString());
        TextView action = container.findViewById(R.id.native_ad_call_to_action);
        // The stub always reports a call to action reading Install, so the button must be visible.
        assertEquals("Install", action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
    }

    @Test
    public void theLockButtonShowsLoadingThenOpensMainThroughTheInterstitial() throws Exception {
        storeAdConfig(APPS);
        HomeActivity home = openHome();
        click(home, R.id.set_lockscreen_btn);
        // The latest dialog is the loading dialog opened by the click. No screen has started yet,
        // because the interstitial comes first.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("[Loading.....]"));
        assertTrue(progress.isShowing());
        assertNull(started(home));

        // Once MainActivity has started, after the stub interstitial has displayed and dismissed
        // itself, the request flag must be cleared and the dialog closed.
        assertEquals(MainActivity.class.getName(), startedScreen(home));
        assertTrue(!home.lockRequested && !progress.isShowing());
    }

    @Test
    public void backOpensMoreWhereYesLeavesAndNoReturnsHome() throws Exception {
        HomeActivity home = openHome();
        // Back does more than close the home screen: it starts More_Activity and finishes home.
        home.onBackPressed();
        assertEquals(More_Activity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Each choice gets a fresh More_Activity, since a click finishes the screen it was made
        // on. Yes must finish without opening anything, and No must reopen home.
        More_Activity more = Robolectric.buildActivity(More_Activity.class).setup().get();
        click(more, R.id.btn_yes);
        assertTrue(more.isFinishing());
        assertNull(started(more));

        more = Robolectric.buildActivity(More_Activity.class).setup().get();
        click(more, R.id.btn_no);
        assertEquals(HomeActivity.class.getName(), started(more).getComponent().getClassName());
        assertTrue(more.isFinishing());
    }

    @Test
    public void mainActivityOpensCustomizePinAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_customize, R.id.btn_password, R.id.btn_settings};
        Class<?>[] screens = {CustomizeActivity.class, AlternatePassword.class, SettingActivity.class};
        // buttons and screens are paired by index, so each click must start the screen at the same
        // position.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }
}
