/*
 * Settings screen for the lock-screen date line, with a mock-up of the lock screen. initViews
 * reads the stored preferences and key names, wires the buttons and banners, and draws the
 * preview. updatePreview redraws the battery, missed-call, SMS, time and date parts from stored
 * values plus the in-memory dateEnabled. Toggling the date changes only memory until Done writes
 * it. After the format picker closes, the preview rereads the stored format index. onCreate sets
 * context before initViews, which builds the ad helpers from it.
 */
package allnum.berlock.activity;

import app.common.util.AdConfig;
import app.common.util.AdPolicy;
import app.core.state.ForegroundTracker;
import app.core.common.FormatPickerDialog;

import allnum.berlock.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DateFormatActivity extends Activity implements View.OnClickListener {

    public TextView enableDateText;
    public TextView dateFormatText;
    public TextView doneText;
    public Typeface typeface;

    public RelativeLayout enableDateButton;
    public RelativeLayout dateFormatButton;
    public RelativeLayout doneButton;
    public CheckBox enableDateCheckbox;

    public String[] dateFormats;

    /**
     * Working copy of the date-enabled setting: loaded in initViews with a default of true,
     * flipped by the toggle and persisted only on Done.
     */
    public boolean dateEnabled;

    /**
     * Static, so every instance shares it; each initViews reassigns it to the package-named
     * private preferences file.
     */
    public static SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Resolved from string resources in initViews; all must be set before updatePreview runs,
     * since it reads each of them.
     */
    public String datePrefKey;
    public String batteryPrefKey;
    public String timeFormatPrefKey;
    public String dateFormatPrefKey;
    public String missedCallPrefKey;
    public String smsPrefKey;
    public Context context;
    public AdPolicy adPolicy;
    public AdConfig adIds;
    public LinearLayout topAdContainer;
    public LinearLayout bottomAdContainer;
    public ImageView backButton;
    public TextView headerText;

    @Override
    public void onResume() {
        super.onResume();
        ForegroundTracker.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        ForegroundTracker.getInstance().inForeground = false;
    }

    public void initViews() {
        dateFormats = getResources().getStringArray(R.array.date_formats);
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        datePrefKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryPrefKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatPrefKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatPrefKey = getString(R.string.DATE_FORMAT_PREF_KEY);
        missedCallPrefKey = getString(R.string.MISSED_CALL_ON_PREF_KEY);
        smsPrefKey = getString(R.string.SMS_ON_PREF_KEY);

        dateEnabled = prefs.getBoolean(datePrefKey, true);
        // The stored index, defaulting to 0, picks an entry of the date_formats array and must lie
        // within it.
        String currentDateFormat = dateFormats[prefs.getInt(dateFormatPrefKey, 0)];

        enableDateButton = findViewById(R.id.enable_date_btn);
        dateFormatButton = findViewById(R.id.date_format_btn);
        doneButton = findViewById(R.id.set_date_done);

        enableDateButton.setOnClickListener(this);
        dateFormatButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        backButton = findViewById(R.id.imgback);
        headerText = findViewById(R.id.heaname);
        headerText.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        enableDateText = findViewById(R.id.enable_date_text);
        dateFormatText = findViewById(R.id.date_format_text);
        doneText = findViewById(R.id.set_date_done_text);

        enableDateText.setTypeface(typeface);
        dateFormatText.setTypeface(typeface);
        doneText.setTypeface(typeface);

        enableDateCheckbox = findViewById(R.id.enable_date_checkbox);
        // The checkbox shows the working value, not a live preference; toggleDateEnabled keeps the
        // two in step.
        enableDateCheckbox.setChecked(dateEnabled);

        // Runs after the checkbox and the preference keys are set, because the preview depends on
        // both.
        updatePreview();
        String backgroundKey = getString(R.string.BG_SELECTED_PREF_KEY);
        int backgroundIndex = prefs.getInt(backgroundKey, 0);
        RelativeLayout background = findViewById(R.id.preview_background);
        // The background is looked up by name: a stored index of 3 resolves the drawable named
        // lock_bg_3, and a missing setting uses lock_bg_0.
        background.setBackgroundResource(getResources().getIdentifier("lock_bg_" + backgroundIndex, "drawable", getPackageName()));

        editor.apply();
        // context is the activity itself, assigned in onCreate before initViews is called.
        adIds = new AdConfig(context);
        adPolicy = new AdPolicy(context);
        topAdContainer = findViewById(R.id.datetop);
        bottomAdContainer = findViewById(R.id.datebottom);
        // Two distinct AdView instances, top and bottom, load only when AdPolicy reports a network
        // and the banner id is non-empty.
        if (adPolicy.isNetworkAvailable()) {
            if (!adIds.getBannerAdId().equalsIgnoreCase("")) {
                AdView adView = new AdView(context, adIds.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                topAdContainer.addView(adView);
                adView.loadAd();
            }
            if (!adIds.getBannerAdId().equalsIgnoreCase("")) {
                AdView adView = new AdView(context, adIds.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                bottomAdContainer.addView(adView);
                adView.loadAd();
            }
        }
    }

    public void updatePreview() {
        // Battery defaults to shown, while the missed-call and SMS icons default to hidden;
        // INVISIBLE keeps their space, so the mock-up does not shift.
        if (prefs.getBoolean(batteryPrefKey, true)) {
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            TextView text = findViewById(R.id.preview_battery_text);
            text.setTypeface(typeface);
        } else {
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
        }
        if (prefs.getBoolean(missedCallPrefKey, false)) {
            findViewById(R.id.imgMissedCall).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedCall).setVisibility(View.INVISIBLE);
        }
        if (prefs.getBoolean(smsPrefKey, false)) {
            findViewById(R.id.imgMissedSms).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgMissedSms).setVisibility(View.INVISIBLE);
        }
        TextView time = findViewById(R.id.preview_time_text);
        time.setTypeface(typeface);
        // The time text is rebuilt from the clock on each preview refresh; it does not tick on its
        // own.
        updateTimePreview();
        if (dateEnabled) {
            findViewById(R.id.preview_date_text).setVisibility(View. VISIBLE);

            TextView preview = findViewById(R.id.preview_date_text);
            preview.setTypeface(typeface);

            // Read again from preferences rather than cached, so a choice stored by the picker
            // appears once this runs.
            int dateFormatPref = prefs.getInt(dateFormatPrefKey, 0);

            preview.setText(DateFormat.format(dateFormats[dateFormatPref],
                    new Date(System.currentTimeMillis())));
        } else {
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
        }
        TextView swipe = findViewById(R.id.preview_swipe);
        swipe.setTypeface(typeface);
    }

    public void showFormatPicker() {
        Dialog formatPickerDialog = new FormatPickerDialog(this, typeface);
        // Redrawing on dismiss is what makes a newly chosen format appear in the preview.
        formatPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updatePreview();
            }
        });
        formatPickerDialog.show();
    }

    public void toggleDateEnabled() {
        // Changes only the in-memory value; leaving by the back image discards it, because nothing
        // is written until Done.
        dateEnabled = !dateEnabled;
        enableDateCheckbox.setChecked(dateEnabled);
        updatePreview();
    }

    public void updateTimePreview() {
        // Capacity 5 fits HH:mm; the 12-hour suffix grows the builder as needed.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());

        // Format 1 is 24-hour, format 0 is 12-hour with am/pm
        if (prefs.getInt(timeFormatPrefKey, 1) == 1) {
            // Zero-pads the hour: 9 becomes 09, 14 stays 14. A missing setting counts as 24-hour
            // because of the default 1.
            if (mCalendar.get(Calendar.HOUR_OF_DAY) < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR is 0 at noon and midnight, so it is shown as 12: half past noon gives
            // 12:30 pm, and 13:07 gives HOUR 1 and 01:07 pm.
            if (mCalendar.get(Calendar.HOUR) == 0) {
                timeBuilder.append("12");
            } else {
                if (mCalendar.get(Calendar.HOUR) < 10) {
                    timeBuilder.append("0");
                }
                timeBuilder.append(String.valueOf(mCalendar.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");
        if (mCalendar.get(Calendar.MINUTE) < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(String.valueOf(mCalendar.get(Calendar.MINUTE)));

        // Reads the setting again with the same default so both tests agree; the suffix follows
        // AM_PM, not the hour.
        if (prefs.getInt(timeFormatPrefKey, 1) == 0) {
            timeBuilder.append(mCalendar.get(Calendar.AM_PM) == Calendar.AM ? " am" : " pm");
        }

        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.enable_date_btn:
                toggleDateEnabled();
                break;
            case R.id.date_format_btn:
                showFormatPicker();
                break;
            case R.id.set_date_done:
                // Done is the only path that persists the toggle; commit writes synchronously
                // before onBackPressed closes the screen.
                editor.putBoolean(datePrefKey, dateEnabled);
                editor.commit();
                onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format);
        context = this;
        initViews();
    }
}
