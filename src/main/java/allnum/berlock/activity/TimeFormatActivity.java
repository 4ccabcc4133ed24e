/*
 * Lets the user choose between 24-hour and 12-hour clock display, with a lock-screen preview.
 * setup loads the stored format (default 1) into timeFormat and calls applyTimeFormat, which
 * stages the value in the editor and redraws the preview. The two format buttons call
 * applyTimeFormat again with 1 or 0. The done button commits the staged value and leaves, while
 * the back arrow finishes without committing.
 */
package allnum.berlock.activity;

import app.common.util.AdConfig;
import app.common.util.AdPolicy;
import app.core.state.ForegroundTracker;

import allnum.berlock.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so all instances of this class share whichever preferences handle setup assigned
	 * last.
	 */
	public static SharedPreferences prefs;
	public RelativeLayout           doneButton, amPmButton, time24hButton;
	public TextView                 doneText, amPmText, time24hText;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * 1 means 24-hour and 0 means 12-hour with an am/pm suffix. The preview reads this field, not
	 * the stored preference.
	 */
	public int                      timeFormat;
	public Typeface                 font;
	public String                   dateKey, timeFormatKey, missedCallKey, smsKey, batteryKey;
	public ImageView                backButton;
	public TextView                 titleText;

	public Context context;
	public AdPolicy networkChecker;
	public AdConfig adConfig;
	public LinearLayout topcontainer, bottomcontainer;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_format);
		setup();
	}


	@Override
	public void onResume() {
		super.onResume();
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
	 * Order matters: prefsEditor and timeFormatKey must be set before applyTimeFormat, which
	 * writes through the editor and reads the other keys.
	 */
	public void setup() {
		context=this;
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
		timeFormat = prefs.getInt( timeFormatKey , 1 );
		amPmButton = findViewById( R.id.time_am_pm_btn );
		time24hButton = findViewById( R.id.time_24h_btn );
		doneButton = findViewById( R.id.set_time_done );
		amPmButton.setOnClickListener( this );
		time24hButton.setOnClickListener( this );
		doneButton.setOnClickListener( this );
		// Runs before the remaining text views are bound, because it touches only the preview
		// views. It stages the current value in the editor even when nothing has changed.
		applyTimeFormat( timeFormat );
		amPmText = findViewById( R.id.time_am_pm_text );
		time24hText = findViewById( R.id.time_24h_text );
		doneText = findViewById( R.id.set_time_done_text );

		amPmText.setTypeface( font );
		time24hText.setTypeface( font );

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

		// Builds the drawable name from the stored background index; for example, index 2 gives
		// "lock_bg_2", and 0 comes back when no drawable has that name.
		RelativeLayout previewBackground = findViewById( R.id.preview_background );
		int mLockResId = getResources().getIdentifier(
				"lock_bg_" + prefs.getInt( getString( R.string.BG_SELECTED_PREF_KEY ) ,
						0 ) ,
				"drawable" , getPackageName() );
		previewBackground.setBackgroundResource( mLockResId );



		adConfig = new AdConfig(context);
		networkChecker = new AdPolicy(context);
		topcontainer = findViewById(R.id.timetop);
		bottomcontainer = findViewById(R.id.timebottom);



		// Banners are added only with a network and a non-empty banner id, one AdView per
		// container.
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
	 * Only 0 and 1 change the field; any other argument keeps the previous value, which is still
	 * written to the editor. For example, applyTimeFormat(0) sets the field to 0, stages 0, and
	 * the preview then shows 12-hour time with a suffix.
	 */
	public void applyTimeFormat(int timeFormat) {
		if (timeFormat == 1) {
			this.timeFormat = 1;
		} else if (timeFormat == 0) {
			this.timeFormat = 0;
		}
		// putInt only stages the value; it is persisted when done commits the editor.
		prefsEditor.putInt( timeFormatKey ,
				this.timeFormat );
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
		// With nothing stored, the missed-call and SMS icons default to hidden here. In
		// NotificationsActivity, SMS defaults to shown.
		if (prefs.getBoolean( missedCallKey ,
				false )) {
			findViewById( R.id.imgMissedCall )
					.setVisibility( View.VISIBLE );
		} else {
			findViewById( R.id.imgMissedCall )
					.setVisibility( View.INVISIBLE );
		}
		if (prefs.getBoolean( smsKey ,
				false )) {
			findViewById( R.id.imgMissedSms )
					.setVisibility( View.VISIBLE );
		} else {
			findViewById( R.id.imgMissedSms )
					.setVisibility( View.INVISIBLE );
		}
		( (TextView) findViewById( R.id.preview_time_text ) ).setTypeface( font );
		updateTimePreview();
		// The date is shown by default. The stored format index picks a pattern from date_formats,
		// and an index past the end of the array would throw.
		if (prefs.getBoolean( dateKey ,
				true )) {
			findViewById( R.id.preview_date_text )
					.setVisibility( View.VISIBLE );
			( (TextView) findViewById( R.id.preview_date_text ) )
					.setTypeface( font );
			( (TextView) findViewById( R.id.preview_date_text ) ).setText( DateFormat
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
	 * Reads the field rather than the stored preference, so the preview shows the unsaved choice.
	 * For example, 14:07 shows as "14:07" in mode 1 and as "02:07" plus the pm string in mode 0.
	 */
	public void updateTimePreview() {
		StringBuilder timeBuilder = new StringBuilder( 5 );
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( System.currentTimeMillis() );
		if (timeFormat == 1) {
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
		if (timeFormat == 0) {
			if (cal.get( Calendar.AM_PM ) == Calendar.AM) {
				timeBuilder.append( getString( R.string.am ) );
			} else {
				timeBuilder.append( getString( R.string.pm ) );
			}
		}
		( (TextView) findViewById( R.id.preview_time_text ) ).setText( timeBuilder );
	}


	@Override
	public void onClick( View v ) {

		switch (v.getId()) {
			// Commits synchronously, so the last chosen format is stored before the screen closes.
			case R.id.set_time_done :
				prefsEditor.commit();
				onBackPressed();
				break;
			case R.id.time_24h_btn :
				// Each button press redraws the preview at once but does not save until done is
				// pressed.
				applyTimeFormat( 1 );
				break;
			case R.id.time_am_pm_btn :
				applyTimeFormat( 0 );
				break;
		}
	}
}
