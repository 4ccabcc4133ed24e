package app.common.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Prepares the ad service, and shows a "Loading" dialog while ad data is read.
 */
public class AdLoader {

    public Context context;
    public ProgressDialog dialog;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void loadAds() {
        AudienceNetworkAds.initialize(context);
    }

    public void show() {
        dialog = ProgressDialog.show(context, null, "Loading", true, false);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
