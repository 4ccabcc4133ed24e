// Stand-in for the Audience Network ad service (not rebuilt; see README): every ad fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Prepares the ad service; the stand-in needs no preparing. */
    public static void initialize(Context context) {
    }
}
