/*
 * Robolectric tests for the customize screen and the five editors it opens: background, time,
 * date, battery and notifications. Each test opens screens through open, drives them with clicks,
 * and checks which screen starts next, what the preview views show, and what is left in the
 * package-named preferences. The last test covers banner ads and the foreground flag, first with
 * the default network and then with no active network.
 */
package allnum.berlock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import allnum.berlock.activity.BackgroundSetActivity;
import allnum.berlock.activity.BatteryActivity;
import allnum.berlock.activity.CustomizeActivity;
import allnum.berlock.activity.DateFormatActivity;
import allnum.berlock.activity.NotificationsActivity;
import allnum.berlock.activity.TimeFormatActivity;
import app.core.state.ForegroundTracker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomizeScreensTest extends AppTestSupport {

    /**
     * setup runs create, start and resume. Idling the main looper afterwards runs anything posted
     * during startup before the test asserts.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /**
     * The preview's time text, which the time tests match against a pattern.
     */
    private static String previewTime(Activity screen) {
        return ((TextView) view(screen, R.id.preview_time_text)).getText().toString();
    }

    /**
     * With ad ids stored, each of the five buttons must still lead to its own screen, in order.
     * startedScreen polls through waitUntil for up to 200 × 50 ms = 10 s of stepped time, which
     * covers an interstitial step or a delay before navigation.
     */
    @Test
    public void eachButtonOpensItsScreenThroughTheInterstitialAndDoneGoesBack() throws Exception {
        storeAdConfig(APPS);
        CustomizeActivity customize = open(CustomizeActivity.class);
        int[] buttons = {R.id.set_bg_btn, R.id.set_time_btn, R.id.set_date_btn, R.id.set_battery_btn, R.id.set_notification_btn};
        Class<?>[] screens = {BackgroundSetActivity.class, TimeFormatActivity.class, DateFormatActivity.class,
                BatteryActivity.class, NotificationsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(customize, buttons[i]);
            // getNextStartedActivity takes each started intent off the shadow's queue, so the next
            // loop sees only the next screen.
            assertEquals(screens[i].getName(), startedScreen(customize));
        }
        // Done must finish the customize screen.
        click(customize, R.id.customize_done_btn);
        assertTrue(customize.isFinishing());
    }

    /**
     * With no ad config stored, nothing may start during the first 1500 ms, stepped as 30 rounds
     * of 50 ms, and BatteryActivity must start afterwards. So navigation waits longer than 1.5 s
     * even when no ad is shown.
     */
    @Test
    public void withoutAnInterstitialTheScreenOpensAfterTheWait() throws Exception {
        CustomizeActivity customize = open(CustomizeActivity.class);
        click(customize, R.id.set_battery_btn);
        runFor(1500);
        assertNull(started(customize));
        assertEquals(BatteryActivity.class.getName(), startedScreen(customize));
    }

    /**
     * Starting from stored index 1, tapping position 2 moves the mark at once, but only done
     * writes 2. After that, all four editor previews use lock_bg_2. Reopening, tapping 0 and
     * pressing back leaves the stored 2, so back discards a pick.
     */
    @Test
    public void aPickedBackgroundIsStoredOnDoneOnlyAndThePreviewsUseIt() {
        lockPrefs().edit().putInt(key(R.string.BG_SELECTED_PREF_KEY), 1).commit();
        BackgroundSetActivity screen = open(BackgroundSetActivity.class);
        RecyclerView grid = (RecyclerView) view(screen, R.id.bg_recycler_view);
        // 6 is the count of lock_bg_N drawables found from lock_bg_0 upward, so lock_bg_0 to
        // lock_bg_5 must exist and be contiguous.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mark(grid, 1));
        assertEquals(View.GONE, mark(grid, 2));

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(View.GONE, mark(grid, 1));
        assertEquals(View.VISIBLE, mark(grid, 2));
        click(screen, R.id.bg_done_btn);
        // Reading with a default of -1 makes a missing key fail distinctly from any valid index.
        assertEquals(2, lockPrefs().getInt(key(R.string.BG_SELECTED_PREF_KEY), -1));
        assertTrue(screen.isFinishing());

        // Each preview screen is opened fresh, so it must read the stored index at creation.
        for (Class<? extends Activity> preview : new Class[]{BatteryActivity.class, DateFormatActivity.class,
                NotificationsActivity.class, TimeFormatActivity.class}) {
            assertEquals(R.drawable.lock_bg_2,
                    shadowOf(view(open(preview), R.id.preview_background).getBackground()).getCreatedFromResId());
        }

        screen = open(BackgroundSetActivity.class);
        grid = (RecyclerView) view(screen, R.id.bg_recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(screen, R.id.imgback);
        assertEquals(2, lockPrefs().getInt(key(R.string.BG_SELECTED_PREF_KEY), -1));
    }

    /**
     * Reads the selection mark's visibility in the bound item. findViewHolderForAdapterPosition
     * returns null for an item that is not laid out, so this helper only suits positions currently
     * on screen.
     */
    private static int mark(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bg_selected_mark).getVisibility();
    }

    /**
     * The battery starts shown. One click on enable_battery_btn hides the preview battery with
     * INVISIBLE, which keeps its space, and unticks the checkbox. Done then stores false, which
     * the default of true makes meaningful.
     */
    @Test
    public void batteryOffHidesThePreviewsBatteryAndDoneStoresIt() {
        BatteryActivity screen = open(BatteryActivity.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.preview_battery_holder));
        click(screen, R.id.enable_battery_btn);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.preview_battery_holder));
        assertFalse(((CheckBox) view(screen, R.id.enable_battery_checkbox)).isChecked());
        click(screen, R.id.set_battery_done);
        assertFalse(lockPrefs().getBoolean(key(R.string.BATTERY_ON_PREF_KEY), true));
        assertTrue(screen.isFinishing());
    }

    /**
     * The toggle hides and then shows the preview date. The picker is the latest dialog, and its
     * ListView is the first child of android.R.id.content. Its items must equal today rendered
     * with each pattern, in array order.
     */
    @Test
    public void dateToggleAndThePickedFormatShowInThePreview() {
        DateFormatActivity screen = open(DateFormatActivity.class);
        click(screen, R.id.enable_date_btn);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.preview_date_text));
        click(screen, R.id.enable_date_btn);
        assertEquals(View.VISIBLE, visibility(screen, R.id.preview_date_text));

        click(screen, R.id.date_format_btn);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        String[] formats = app().getResources().getStringArray(R.array.date_formats);
        assertEquals(formats.length, list.getAdapter().getCount());
        for (int i = 0; i < formats.length; i++) {
            assertEquals(DateFormat.format(formats[i], new Date()).toString(), list.getAdapter().getItem(i));
        }
        // Picking index 2 must close the dialog, store 2, and switch the open screen's preview to
        // formats[2] without reopening the screen.
        shadowOf(list).performItemClick(2);
        idle();
        assertFalse(picker.isShowing());
        assertEquals(2, lockPrefs().getInt(key(R.string.DATE_FORMAT_PREF_KEY), -1));
        assertEquals(DateFormat.format(formats[2], new Date()).toString(),
                ((TextView) view(screen, R.id.preview_date_text)).getText().toString());

        // A third toggle turns the date off again, so done stores false.
        click(screen, R.id.enable_date_btn);
        click(screen, R.id.set_date_done);
        assertFalse(lockPrefs().getBoolean(key(R.string.DATE_ON_PREF_KEY), true));
    }

    /**
     * First visit: tapping missed call shows the permission_notif_have_to dialog. OK requests
     * READ_CALL_LOG and READ_SMS together, ticks the checkbox and shows both indicators, and done
     * stores both as true. Reopening starts from those stored values, so one tap turns both off
     * and done stores both as false.
     */
    @Test
    public void notificationsAskForPermissionsThenSwitchMissedCallAndSmsTogether() {
        NotificationsActivity screen = open(NotificationsActivity.class);
        click(screen, R.id.enable_missed_call_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(key(R.string.permission_notif_have_to), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertTrue(((CheckBox) view(screen, R.id.enable_missed_call_checkbox)).isChecked());
        // Both the missed-call and the SMS indicator follow the one checkbox.
        assertEquals(View.VISIBLE, visibility(screen, R.id.imgMissedCall));
        assertEquals(View.VISIBLE, visibility(screen, R.id.imgMissedSms));
        click(screen, R.id.set_notification_done);
        assertTrue(lockPrefs().getBoolean(key(R.string.MISSED_CALL_ON_PREF_KEY), false));
        assertTrue(lockPrefs().getBoolean(key(R.string.SMS_ON_PREF_KEY), false));

        screen = open(NotificationsActivity.class);
        click(screen, R.id.enable_missed_call_btn);
        assertFalse(((CheckBox) view(screen, R.id.enable_missed_call_checkbox)).isChecked());
        assertEquals(View.INVISIBLE, visibility(screen, R.id.imgMissedCall));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.imgMissedSms));
        click(screen, R.id.set_notification_done);
        assertFalse(lockPrefs().getBoolean(key(R.string.MISSED_CALL_ON_PREF_KEY), true));
        assertFalse(lockPrefs().getBoolean(key(R.string.SMS_ON_PREF_KEY), true));
    }

    /**
     * The default preview is 24-hour, as in 19:05. The am/pm button switches to one or two hour
     * digits with am or pm, as in 7:05 pm, and done stores 0, so 0 is the value that follows that
     * choice here. Reopening, picking 24h and pressing back leaves 0, so back discards the choice.
     */
    @Test
    public void timeFormatShowsInThePreviewAndOnlyDoneStoresIt() {
        TimeFormatActivity screen = open(TimeFormatActivity.class);
        assertTrue(previewTime(screen).matches("\\d\\d:\\d\\d"));
        click(screen, R.id.time_am_pm_btn);
        // Passing the preview text as the message shows the actual text when the pattern fails.
        assertTrue(previewTime(screen), previewTime(screen).matches("\\d{1,2}:\\d\\d (am|pm)"));
        click(screen, R.id.set_time_done);
        assertEquals(0, lockPrefs().getInt(key(R.string.TIME_FORMAT_PREF_KEY), -1));

        screen = open(TimeFormatActivity.class);
        click(screen, R.id.time_24h_btn);
        assertTrue(previewTime(screen).matches("\\d\\d:\\d\\d"));
        click(screen, R.id.imgback);
        assertTrue(screen.isFinishing());
        assertEquals(0, lockPrefs().getInt(key(R.string.TIME_FORMAT_PREF_KEY), -1));
    }

    /**
     * With ad ids stored, each of the six screens must fill its top and bottom banner containers
     * with exactly one TextView child reading Ad: bnr-test, the stored banner id. Resuming must
     * set ForegroundTracker's flag, and userLeaving must clear it.
     */
    @Test
    public void bannersShowOnlineOnlyAndResumeAndLeaveSetTheForegroundFlag() {
        storeAdConfig(APPS);
        Class<?>[] screens = {CustomizeActivity.class, BackgroundSetActivity.class, BatteryActivity.class,
                DateFormatActivity.class, NotificationsActivity.class, TimeFormatActivity.class};
        // Row i holds the top and bottom container ids of screens[i], so the two arrays must stay
        // in the same order.
        int[][] banners = {{R.id.custtop, R.id.custbottom}, {R.id.backtop, R.id.backbottom}, {R.id.batttop, R.id.battbottom},
                {R.id.datetop, R.id.datebottom}, {R.id.notitop, R.id.notibottom}, {R.id.timetop, R.id.timebottom}};
        for (int i = 0; i < screens.length; i++) {
            // setup runs through resume, which is the point where the foreground flag must already
            // be true.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            for (int banner : banners[i]) {
                ViewGroup container = (ViewGroup) view(controller.get(), banner);
                assertEquals(1, container.getChildCount());
                assertEquals("Ad: bnr-test", ((TextView) container.getChildAt(0)).getText().toString());
            }
            assertTrue(ForegroundTracker.getInstance().inForeground);
            controller.userLeaving();
            assertFalse(ForegroundTracker.getInstance().inForeground);
        }

        // With the active network info set to null, AdPolicy.isNetworkAvailable returns false, and
        // every screen must then leave both banner containers empty.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < screens.length; i++) {
            Activity offline = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(0, ((ViewGroup) view(offline, banners[i][0])).getChildCount());
            assertEquals(0, ((ViewGroup) view(offline, banners[i][1])).getChildCount());
        }
    }
}
