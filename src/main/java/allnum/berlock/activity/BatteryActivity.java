/*
 * Toggles the lock-screen battery indicator while showing a live preview of the lock screen. The
 * preview is built from the current toggle and from stored settings for missed calls, SMS, time
 * format, date and background, which this screen only reads. The toggle lives in batteryEnabled
 * until Done writes it and leaves; the back button discards it. Banner ads and the foreground flag
 * work as on the background selector.
 */
package allnum.berlock.activity;

import app.common.util.AdPolicy;
import app.common.util.AdConfig;
import app.core.state.ForegroundTracker;

import allnum.berlock.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for toggling the battery indicator on the lock screen
 *
 */

public class BatteryActivity extends Activity implements View.OnClickListener {

    public Context context;
    public SharedPreferences.Editor editor;
    public RelativeLayout enableBatteryButton, setBatteryDone;
    public CheckBox enableBatteryCheckbox;
    public TextView enableBatteryText, setBatteryDoneText;
    public ImageView backButton;
    public TextView headerText;
    public Typeface typeface;
    public static SharedPreferences prefs;
    public LinearLayout topAdContainer, bottomAdContainer;
    public AdConfig adIdProvider;
    public AdPolicy adPolicy;

    /**
     * Preference keys are resolved once in initViews and reused by the preview and save code.
     */
    public String dateKey, batteryKey, timeFormatKey, missedCallKey, smsKey;
    /**
     * Working value of the toggle, defaulting to true; it is persisted only by the Done button.
     */
    public boolean batteryEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        context = this;
        initViews();

    }

    public void initViews() {

        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        dateKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        missedCallKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsKey = getString(R.string.SMS_ON_PREF_KEY);

        batteryEnabled = prefs.getBoolean(batteryKey, true);

        enableBatteryButton = findViewById(R.id.enable_battery_btn);
        setBatteryDone = findViewById(R.id.set_battery_done);

        enableBatteryButton.setOnClickListener(this);
        setBatteryDone.setOnClickListener(this);

        enableBatteryText = findViewById(R.id.enable_battery_text);
        setBatteryDoneText = findViewById(R.id.set_battery_done_text);
        enableBatteryText.setTypeface(typeface);
        setBatteryDoneText.setTypeface(typeface);

        enableBatteryCheckbox = findViewById(R.id.enable_battery_checkbox);
        // The checkbox mirrors batteryEnabled, and toggleBattery keeps the two in step.
        enableBatteryCheckbox.setChecked(batteryEnabled);
        backButton = findViewById(R.id.imgback);
        headerText = findViewById(R.id.heaname);
        headerText.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();

            }
        });

        updatePreview();

        RelativeLayout previewBg = findViewById(R.id.preview_background);

        // Loads the same lock_bg_ drawable that the lock screen uses, chosen by the saved
        // background index.
        int resourceId = getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName());
        previewBg.setBackgroundResource(resourceId);

        editor.apply();


        adIdProvider = new AdConfig(context);
        adPolicy = new AdPolicy(context);
        topAdContainer = findViewById(R.id.batttop);
        bottomAdContainer = findViewById(R.id.battbottom);
        // show banner ads when enabled
        if (adPolicy.isNetworkAvailable()) {


            // Banners load only with network access and a non-empty banner ID, once for each
            // container.
            if (!adIdProvider.getBannerAdId().equalsIgnoreCase("")) {
                AdView topAdView = new AdView(context, adIdProvider.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                topAdContainer.addView(topAdView);
                topAdView.loadAd();
            }

            if (!adIdProvider.getBannerAdId().equalsIgnoreCase("")) {
                AdView bottomAdView = new AdView(context, adIdProvider.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                bottomAdContainer.addView(bottomAdView);
                bottomAdView.loadAd();
            }

        }


    }

    /**
     * Rebuilds every preview element from batteryEnabled and the stored preferences, so it can be
     * called again after any toggle.
     */
    public final void updatePreview() {

        // update battery
        if (batteryEnabled) {
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_battery_text)).setTypeface(typeface);
        } else {
            // INVISIBLE keeps the view's space, so hiding an indicator leaves the other preview
            // elements where they are.
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
        }

        // update missed calls
        if (prefs.getBoolean(missedCallKey, false)) {
            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }

        // update missed sms
        if (prefs.getBoolean(smsKey, false)) {
            findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);
        }

        // update time
        ((TextView) findViewById(R.id.preview_time_text)).setTypeface(typeface);
        updateTimePreview();

        // update date
        if (prefs.getBoolean(dateKey, true)) {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_date_text)).setTypeface(typeface);
            ((TextView) findViewById(R.id.preview_date_text)).setText(DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)], new Date(System.currentTimeMillis())));
        } else {
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
        }

        // update swipe screen
        ((TextView) findViewById(R.id.preview_swipe)).setTypeface(typeface);

    }

    // toggle battery indicator
    public void toggleBattery() {
        // Flips the working value and refreshes the checkbox and preview; nothing is saved here.
        batteryEnabled = !batteryEnabled;
        enableBatteryCheckbox.setChecked(batteryEnabled);
        updatePreview();
    }

    // updating time according to format 24 or 12
    public void updateTimePreview() {
        // Initial capacity fits the HH:mm form; the am/pm suffix grows it as needed.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String hour;

        // 1 = 24-hour format, otherwise 12-hour
        if (prefs.getInt(timeFormatKey, 1) == 1) {
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
                timeBuilder.append("0");
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            // In 12-hour mode, Calendar.HOUR is 0 at noon and midnight, so 12 is shown instead;
            // for example, 00:30 gives "12:30".
            if (calendar.get(Calendar.HOUR) == 0) {
                hour = "12";
            } else {
                if (calendar.get(Calendar.HOUR) < 10)
                    timeBuilder.append("0");
                hour = String.valueOf(calendar.get(Calendar.HOUR));
            }
        }
        timeBuilder.append(hour).append(":");

        // Minutes are zero-padded, so 7 becomes "07".
        if (calendar.get(Calendar.MINUTE) < 10)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(calendar.get(Calendar.MINUTE)));

        // The am/pm suffix is added only when the stored format is 0; for example, 21:05 gives
        // "09:05" plus the pm string.
        if (prefs.getInt(timeFormatKey, 1) == 0)
            timeBuilder.append(getString(calendar.get(Calendar.AM_PM) == Calendar.AM ? R.string.am : R.string.pm));

        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_battery_btn:
                toggleBattery();
                break;
            case R.id.set_battery_done:
                // Only the battery setting is written, using a synchronous commit before
                // returning.
                editor.putBoolean(batteryKey, batteryEnabled);
                editor.commit();
                onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as in the foreground while this screen is shown.
        ForegroundTracker.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Clears the flag when the user leaves with Home or a similar action.
        ForegroundTracker.getInstance().inForeground = false;
    }
}
