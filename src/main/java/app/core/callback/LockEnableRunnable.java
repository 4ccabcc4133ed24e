package app.core.callback;

import allnum.berlock.activity.HomeActivity;

import android.app.ProgressDialog;

/**
 * Runs off the UI thread after the lock button: waits 2 s, then shows the interstitial if it is
 * ready, otherwise opens MainActivity while the lock request is pending.
 */
public class LockEnableRunnable implements Runnable {

    public HomeActivity activity;
    public ProgressDialog progress;

    public LockEnableRunnable(HomeActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2 * 1000);
            // When the ad is shown, navigation waits for onInterstitialDismissed.
            if (!activity.adConfig.getInterstitialAdId().equalsIgnoreCase("")
                    && activity.interstitialAd.isAdLoaded()) {
                activity.interstitialAd.show();
            } else if (activity.lockRequested) {
                HomeActivity.proceedAfterAd(activity);
            }
        } catch (Exception e) {
        }
        progress.dismiss();
    }
}
