/*
 * Lets the user switch the missed-call and SMS indicators on or off, and shows a live lock-screen
 * preview of the result. setup reads the stored flags into missedCallEnabled and smsEnabled, binds
 * the views and banners, and then calls refreshPreview, which draws the preview from those fields
 * plus the stored battery, date and time-format preferences. Clicks go through onClick: the
 * missed-call row calls togglePermission, and the done row writes both flags and commits before
 * leaving. The flags are saved only when done is pressed, so leaving through the back arrow
 * discards any toggles. onResume and onUserLeaveHint keep a shared foreground flag up to date.
 */
package allnum.berlock.activity;

import app.common.listener.PermissionDialogListener;
import app.common.util.AdPolicy;
import app.common.util.AdConfig;
import app.core.state.ForegroundTracker;

import allnum.berlock.R;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.Calendar;
import java.util.Date;

public class NotificationsActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so all instances of this class share whichever preferences handle setup assigned
     * last.
     */
    public static SharedPreferences     prefs;
    public RelativeLayout               doneButton, missedCallButton;
    public TextView                     doneText, missedCallText;
    public SharedPreferences.Editor     prefsEditor;
    public CheckBox                     missedCallCheckbox;
    public Typeface                     font;
    public String                       dateKey, timeFormatKey, missedCallKey, smsKey, batteryKey;
    /**
     * In-memory copies of the two flags. The preview and the done handler read these rather than
     * the stored values, so unsaved toggles show at once.
     */
    public boolean                      missedCallEnabled, smsEnabled;
    public ImageView                    backButton;
    public TextView                     titleText;

    public Context context;
    public AdPolicy networkChecker;
    public AdConfig adConfig;
    public LinearLayout topcontainer, bottomcontainer;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notifications );
        context=this;
        setup();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set whenever this screen becomes visible and cleared in onUserLeaveHint; the flag lives
        // in a singleton, so other screens see it too.
        ForegroundTracker.getInstance()
                .inForeground = true;
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        ForegroundTracker.getInstance()
                .inForeground = false;
    }


    /**
     * Must run after setContentView, because every findViewById here assumes the notifications
     * layout. Keys and flags are loaded before refreshPreview because the preview reads them.
     */
    public void setup() {
        font = Typeface.createFromAsset( getAssets() ,
                getString( R.string.font_name ) );
        prefs = getSharedPreferences( getPackageName() ,
                Context.MODE_PRIVATE );
        prefsEditor = prefs.edit();
        dateKey = getString( R.string.DATE_ON_PREF_KEY );
        batteryKey = getString( R.string.BATTERY_ON_PREF_KEY );
        timeFormatKey = getString( R.string.TIME_FORMAT_PREF_KEY );
        missedCallKey = getString( R.string.MISSED_CALL_ON_PREF_KEY );
        smsKey = getString( R.string.SMS_ON_PREF_KEY );
        // The defaults differ when nothing is stored yet: missed call starts off and SMS starts
        // on.
        missedCallEnabled = prefs.getBoolean( missedCallKey , false );
        smsEnabled = prefs.getBoolean( smsKey , true );

        missedCallButton = findViewById( R.id.enable_missed_call_btn );

        doneButton = findViewById( R.id.set_notification_done );

        missedCallButton.setOnClickListener( this );

        doneButton.setOnClickListener( this );

        missedCallText = findViewById( R.id.enable_missed_call_text );

        doneText = findViewById( R.id.set_notification_done_text );

        missedCallText.setTypeface( font );

        doneText.setTypeface( font );

        backButton = findViewById( R.id.imgback );
        titleText = findViewById( R.id.heaname );
        titleText.setTypeface( font );

        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        missedCallCheckbox = findViewById( R.id.enable_missed_call_checkbox );
        // The checkbox is synced with the stored state before the first preview, so both agree
        // when the screen first appears.
        missedCallCheckbox.setChecked( missedCallEnabled );
        refreshPreview();
        RelativeLayout previewBackground = findViewById( R.id.preview_background );
        // Resolves a drawable by name from the stored background index; for example, index 3 gives
        // "lock_bg_3". getIdentifier returns 0 when no drawable has that name.
        int mLockResId = getResources().getIdentifier(
                "lock_bg_" + prefs.getInt( getString( R.string.BG_SELECTED_PREF_KEY ) ,
                        0 ) ,
                "drawable" , getPackageName() );
        previewBackground.setBackgroundResource( mLockResId );
        prefsEditor.apply();




        adConfig = new AdConfig(context);
        networkChecker = new AdPolicy(context);
        topcontainer = findViewById(R.id.notitop);
        bottomcontainer = findViewById(R.id.notibottom);



        // Banners are created only when a network is available and the configured banner id is
        // non-empty. The same id fills both the top and the bottom container, each through its own
        // AdView instance.
        if (networkChecker.isNetworkAvailable()) {




                if (!adConfig.getBannerAdId().equalsIgnoreCase("")) {
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adConfig.getBannerAdId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    topcontainer.addView(adView);
                    adView.loadAd();
                }

                if (!adConfig.getBannerAdId().equalsIgnoreCase("")) {
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adConfig.getBannerAdId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    bottomcontainer.addView(adView);
                    adView.loadAd();
                }





        }
    }


    /**
     * Rebuilds every part of the preview. The battery holder and the date follow stored
     * preferences and are shown by default, the two icons follow the in-memory fields, and the
     * time text comes from updateTimePreview. Hidden items use INVISIBLE rather than GONE, so they
     * keep their space and the layout does not shift.
     */
    public final void refreshPreview() {
        if (prefs.getBoolean( batteryKey ,
                true )) {
            findViewById( R.id.preview_battery_holder )
                    .setVisibility( View.VISIBLE );
            ( (TextView) findViewById( R.id.preview_battery_text ) )
                    .setTypeface( font );
        } else {
            findViewById( R.id.preview_battery_holder )
                    .setVisibility( View.INVISIBLE );
        }
        if (missedCallEnabled) {
            findViewById( R.id.imgMissedCall )
                    .setVisibility( View.VISIBLE );
        } else {
            findViewById( R.id.imgMissedCall )
                    .setVisibility( View.INVISIBLE );
        }
        if (smsEnabled) {
            findViewById( R.id.imgMissedSms )
                    .setVisibility( View.VISIBLE );
        } else {
            findViewById( R.id.imgMissedSms )
                    .setVisibility( View.INVISIBLE );
        }
        ( (TextView) findViewById( R.id.preview_time_text ) ).setTypeface( font );
        updateTimePreview();
        // The stored date-format index picks a pattern from the date_formats array and defaults to
        // entry 0. An index past the end of the array would throw.
        if (prefs.getBoolean( dateKey ,
                true )) {
            findViewById( R.id.preview_date_text )
                    .setVisibility( View.VISIBLE );
            ( (TextView) findViewById( R.id.preview_date_text ) )
                    .setTypeface( font );
            ( (TextView) findViewById( R.id.preview_date_text ) ).setText(DateFormat
                    .format( this.getResources()
                                    .getStringArray( R.array.date_formats )[prefs.getInt( getString( R.string.DATE_FORMAT_PREF_KEY ) , 0 )] ,
                            new Date() ) );
        } else {
            findViewById( R.id.preview_date_text )
                    .setVisibility( View.INVISIBLE );
        }
        ( (TextView) findViewById( R.id.preview_swipe ) ).setTypeface( font );
    }


    /**
     * Builds the clock text by hand from the current time, with the mode read from stored
     * preferences (default 1, 24-hour). At 09:05, mode 1 gives "09:05". At 00:30, mode 0 gives
     * "12:30" plus the am string, because Calendar.HOUR reports 0 at midnight and at noon.
     */
    public void updateTimePreview() {
        // A capacity of 5 fits "HH:MM"; the builder grows if an am/pm suffix is appended.
        StringBuilder timeBuilder = new StringBuilder( 5 );
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( System.currentTimeMillis() );
        int mode = prefs.getInt( timeFormatKey , 1 );
        if (mode == 1) {
            if (cal.get( Calendar.HOUR_OF_DAY ) < 10) {
                timeBuilder.append( "0" );
            }
            timeBuilder.append( String.valueOf( cal.get( Calendar.HOUR_OF_DAY ) ) );
        } else if (cal.get( Calendar.HOUR ) == 0) {
            timeBuilder.append( "12" );
        } else {
            if (cal.get( Calendar.HOUR ) < 10) {
                timeBuilder.append( "0" );
            }
            timeBuilder.append( String.valueOf( cal.get( Calendar.HOUR ) ) );
        }
        timeBuilder.append( ":" );
        if (cal.get( Calendar.MINUTE ) < 10) {
            timeBuilder.append( "0" );
        }
        timeBuilder.append( String.valueOf( cal.get( Calendar.MINUTE ) ) );
        // Only mode 0 adds the suffix. A stored value other than 0 or 1 still takes the 12-hour
        // digits above but gets no suffix.
        if (prefs.getInt( timeFormatKey , 1 ) == 0) {
            if (cal.get( Calendar.AM_PM ) == Calendar.AM) {
                timeBuilder.append( getString( R.string.am ) );
            } else {
                timeBuilder.append( getString( R.string.pm ) );
            }
        }
        ( (TextView) findViewById( R.id.preview_time_text ) ).setText( timeBuilder );
    }


    /**
     * When the feature is off, a tap only shows a dialog whose OK button goes to
     * PermissionDialogListener; this method does not change the flag in that case. When the
     * feature is on, the tap turns missed call and SMS off together and unchecks the box.
     * refreshPreview runs in both cases.
     */
    public void togglePermission() {
        if (!missedCallEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.permission_notif_have_to));
            builder.setPositiveButton(getString(R.string.ok), new PermissionDialogListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        else{
            missedCallEnabled = !missedCallEnabled;
            // SMS follows the missed-call flag, so this single row controls both indicators.
            smsEnabled = missedCallEnabled;
            missedCallCheckbox.setChecked( missedCallEnabled );
        }
        refreshPreview();
    }


    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.enable_missed_call_btn :
                togglePermission();
                break;
            case R.id.set_notification_done :
                // Both flags are written and committed synchronously before leaving, so the next
                // reader of these preferences sees them.
                prefsEditor.putBoolean( missedCallKey ,
                        missedCallEnabled );
                prefsEditor.putBoolean( smsKey ,
                        smsEnabled );
                prefsEditor.commit();
                onBackPressed();
                break;
        }
    }
}
