// Stand-in for the Audience Network ad service (not rebuilt; see README): every ad fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The "AdChoices" mark of a native ad. */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
