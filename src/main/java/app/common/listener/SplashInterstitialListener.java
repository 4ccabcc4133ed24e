/*
 * Callback for SplashActivity's interstitial ad. As soon as the ad reports it has loaded, it calls
 * show on the activity's interstitialAd field. Every other event, including errors and dismissal,
 * has an empty body, so nothing here moves the splash on when the ad fails or closes.
 */
package app.common.listener;

import allnum.berlock.activity.SplashActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The splash's interstitial listener: shows the ad as soon as it has loaded.
 */
public class SplashInterstitialListener implements InterstitialAdListener {

    public SplashActivity activity;

    public SplashInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.interstitialAd.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
