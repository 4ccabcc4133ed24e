/*
 * Shows a settings screen with a back arrow, optional banners and one button that opens the system
 * app-details page for this package. onCreate does all the wiring. openAppSettings builds and
 * starts the intent, and its result reports whether the launch succeeded.
 */
package allnum.berlock.activity;

import app.common.util.AdConfig;
import app.common.util.AdPolicy;

import allnum.berlock.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {

    public Button permissionButton;
    public ImageView backButton;
    public TextView titleText;

    public Context context;
    public Typeface font;


    public AdPolicy networkChecker;
    public AdConfig adConfig;
    public LinearLayout topcontainer, bottomcontainer;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_setting );
        context = this;
        font = Typeface.createFromAsset( getAssets() , getString( R.string.font_name ) );
        // The button passes this app's own package name, so the details page opened is always this
        // app's.
        permissionButton = findViewById( R.id.btn_permission );

        backButton = findViewById( R.id.imgback );
        titleText = findViewById( R.id.nnnnn );
        titleText.setTypeface( font );

        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(getPackageName());

            }
        });

        adConfig = new AdConfig(context);
        networkChecker = new AdPolicy(context);
        topcontainer = findViewById(R.id.settop);
        bottomcontainer = findViewById(R.id.setbottom);



        // The same banner rule as the other screens applies: a network must be available and the
        // banner id must be non-empty. Each container gets its own AdView with that id.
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
     * Returns true when startActivity does not throw and false otherwise, for example when no
     * activity handles the details action; the click handler here ignores the result. The
     * "package:" URI selects which package's details page opens, and FLAG_ACTIVITY_NEW_TASK starts
     * it in its own task.
     */
    public boolean openAppSettings(final String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }

    }
}
