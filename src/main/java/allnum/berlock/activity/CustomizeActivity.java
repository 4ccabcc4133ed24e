/*
 * Hub screen that routes to five setting screens, each reached through an optional full-screen ad.
 * A settings press records its target in one of the open* flags plus showAfterAd.
 * showAdThenProceed then waits on a worker thread and either shows the interstitial or calls
 * openNextScreen at once. When the ad is dismissed or fails, the listener built in onCreate calls
 * back into openNextScreen through proceedAfterAd, and openNextScreen consumes the flag it acts
 * on. Banners load only when the network is reported available.
 */
package allnum.berlock.activity;

import app.common.util.AdConfig;
import app.common.util.AdPolicy;
import app.core.state.ForegroundTracker;

import allnum.berlock.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class CustomizeActivity extends Activity implements View.OnClickListener {

    public RelativeLayout timeButton;
    public RelativeLayout dateButton;
    public RelativeLayout notificationButton;
    public RelativeLayout batteryButton;
    public RelativeLayout bgButton;
    public RelativeLayout doneButton;
    public Typeface typeface;
    public Context context;

    /**
     * Set together with a target flag on each settings press and cleared by openNextScreen; the ad
     * error listener proceeds only while it is still true, so an error after the screen already
     * opened does nothing.
     */
    public boolean showAfterAd = false;
    /**
     * Each settings press sets one of these five target flags; openNextScreen clears only the one
     * it opens, checking them in the order battery, background, date, notifications, time.
     */
    public boolean openBackgroundSet = false;
    public boolean openBattery = false;
    public boolean openDateFormat = false;
    public boolean openTimeFormat = false;
    public boolean openNotifications = false;

    /**
     * Stays null when the configured interstitial id is empty; loadInterstitial and the waiting
     * thread test the id before touching it.
     */
    public InterstitialAd interstitialAd;
    public AdConfig adIds;
    public AdPolicy adPolicy;

    public LinearLayout topAdContainer;
    public LinearLayout bottomAdContainer;
    public ImageView backButton;
    public TextView headerText;

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app visible in the shared ForegroundTracker singleton; onUserLeaveHint clears
        // it when the user leaves by home or a similar action.
        ForegroundTracker.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        ForegroundTracker.getInstance().inForeground = false;
    }

    /**
     * Static entry point used by the interstitial listener, which holds the outer instance; it
     * only forwards to openNextScreen.
     */
    public static void proceedAfterAd(CustomizeActivity activity) {
        activity.openNextScreen();
    }

    public void initViews() {
        // The font named in resources is loaded once here and reused for the done label and the
        // header.
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));

        bgButton = findViewById(R.id.set_bg_btn);
        timeButton = findViewById(R.id.set_time_btn);
        dateButton = findViewById(R.id.set_date_btn);
        notificationButton = findViewById(R.id.set_notification_btn);
        batteryButton = findViewById(R.id.set_battery_btn);
        doneButton = findViewById(R.id.customize_done_btn);

        // All six buttons share this activity's onClick, which tells them apart by view id.
        bgButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        doneText = findViewById(R.id.customize_done_text);
        doneText.setTypeface(typeface);
        backButton = findViewById(R.id.imgback);
        headerText = findViewById(R.id.heaname);
        // The header back image closes the screen directly, while the done button goes through
        // onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerText.setTypeface(typeface);
    }

    public void loadInterstitial() {
        // An empty id means interstitialAd was never created, so the id test must come first; an
        // ad that is already loaded is not requested again.
        if (!adIds.getInterstitialAdId().equalsIgnoreCase("")) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }

    // Waits briefly, then shows the interstitial if ready, otherwise opens the chosen screen directly
    public final void showAdThenProceed() {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Loading.....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        // Non-cancelable, so the user cannot dismiss the spinner during the wait and press another
        // button.
        progress.setCancelable(false);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Gives a pending load two seconds; a load started in onCreate that completes
                    // within this window is shown, otherwise the target screen opens without an
                    // ad.
                    Thread.sleep(2 * 1000);
                    if (!adIds.getInterstitialAdId().equalsIgnoreCase("")) {
                        if (interstitialAd.isAdLoaded()) {
                            // No navigation here: the dismissal listener opens the target
                            // afterwards.
                            interstitialAd.show();
                        } else if (showAfterAd) {
                            openNextScreen();
                        }
                    } else if (showAfterAd) {
                        openNextScreen();
                    }
                } catch (Exception e) {
                }
                // Reached after any exception too, since the catch swallows it, so the spinner
                // closes in every path.
                progress.dismiss();
            }
        });
        thread.start();
    }

    /**
     * Reloads the ad first so a later press may find one ready. If no open* flag is set, it
     * returns without starting anything. The waiting thread and an ad error on the UI thread may
     * both call it; one at a time, the later one finds the flag already consumed.
     */
    public final synchronized void openNextScreen() {
        loadInterstitial();
        showAfterAd = false;
        Intent intent = null;
        // With two flags pending, say battery and time from quick presses, this call opens the
        // battery screen and clears only its flag; the time flag waits for the next call.
        if (openBattery) {
            openBattery = false;
            intent = new Intent(this, BatteryActivity.class);
        } else if (openBackgroundSet) {
            openBackgroundSet = false;
            intent = new Intent(this, BackgroundSetActivity.class);
        } else if (openDateFormat) {
            openDateFormat = false;
            intent = new Intent(this, DateFormatActivity.class);
        } else if (openNotifications) {
            openNotifications = false;
            intent = new Intent(this, NotificationsActivity.class);
        } else if (openTimeFormat) {
            openTimeFormat = false;
            intent = new Intent(this, TimeFormatActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each settings case sets its flag and showAfterAd before starting the wait, because the
        // thread and the ad listener read them later.
        switch (v.getId()) {
            case R.id.set_time_btn:
                openTimeFormat = true;
                showAfterAd = true;
                showAdThenProceed();
                break;
            case R.id.set_bg_btn:
                openBackgroundSet = true;
                showAfterAd = true;
                showAdThenProceed();
                break;
            case R.id.set_battery_btn:
                openBattery = true;
                showAfterAd = true;
                showAdThenProceed();
                break;
            case R.id.set_notification_btn:
                openNotifications = true;
                showAfterAd = true;
                showAdThenProceed();
                break;
            case R.id.set_date_btn:
                openDateFormat = true;
                showAfterAd = true;
                showAdThenProceed();
                break;
            case R.id.customize_done_btn:
                // Done leaves through the default back handling, which finishes this screen
                // without opening any target.
                onBackPressed();
                break;
        }
    }

    public TextView doneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        // Assigned before the ad helpers, banners and the progress dialog are built from it.
        context = this;
        initViews();
        adIds = new AdConfig(context);
        adPolicy = new AdPolicy(context);
        topAdContainer = findViewById(R.id.custtop);
        bottomAdContainer = findViewById(R.id.custbottom);
        // Two separate AdView instances with the same banner id are needed because a view can have
        // only one parent.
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
        // The interstitial is created regardless of network state, and its first load starts right
        // after the listener is attached so it may be ready by the first press.
        if (!adIds.getInterstitialAdId().equalsIgnoreCase("")) {
            interstitialAd = new com.facebook.ads.InterstitialAd(this, adIds.getInterstitialAdId());

            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Every dismissal proceeds; openNextScreen returns without starting anything
                    // if no target flag is set.
                    proceedAfterAd(CustomizeActivity.this);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Keeps a failed background reload, with no press pending, from opening a
                    // screen.
                    if (showAfterAd) {
                        proceedAfterAd(CustomizeActivity.this);
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            loadInterstitial();

        }
    }

}
