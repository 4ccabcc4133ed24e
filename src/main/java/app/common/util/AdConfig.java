package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad configuration that SplashActivity fetches, kept in its own preferences file.
 */
public class AdConfig {

    public SharedPreferences prefs;
    public String baseUrlKey = "base_url";
    public String adsDataKey = "ads_data";
    public String interstitialAdKey = "interstitial_ad";
    public String bannerAdKey = "banner_ad";
    public String videoAdKey = "video_ad";
    public String fbInterstitialAdKey = "fb_inr";
    public String fbBannerAdKey = "fb_bnr";
    public String fbNativeAdKey = "fb_ntv";
    public String nativeBannerAdKey = "native_banner_ad";

    public AdConfig(Context context) {
        prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public String getInterstitialAdId() {
        return prefs.getString(fbInterstitialAdKey, "");
    }

    public String getBannerAdId() {
        return prefs.getString(fbBannerAdKey, "");
    }

    public String getNativeId() {
        return prefs.getString(fbNativeAdKey, "");
    }

    /** The "data" array of other apps, as JSON text; empty when none was fetched. */
    public String getAppListJson() {
        return prefs.getString(adsDataKey, "");
    }
}
