/*
 * Listener for HomeActivity's native ad. When loading succeeds, it casts the loaded ad to NativeAd
 * and passes it to the activity's bindNativeAd. Errors, clicks and impressions have empty bodies,
 * so a failed load binds nothing.
 */
package app.core.callback;

import allnum.berlock.activity.HomeActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Binds the home screen's native ad once it has loaded.
 */
public class NativeAdLoadListener implements NativeAdListener {

    public HomeActivity activity;

    public NativeAdLoadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.bindNativeAd((NativeAd) ad);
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
