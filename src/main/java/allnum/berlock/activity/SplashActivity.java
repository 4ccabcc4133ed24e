/*
 * Startup screen. It stores the base URL and, when online, starts ad loading and a background
 * fetch of the per-app ad configuration. FetchConfigTask posts the package name to app_detail.php,
 * parses the JSON and commits each ad id into AdConfig's preferences. Its onPostExecute then
 * creates an interstitial if an id is stored and schedules DelayedOpenHomeRunnable for 2000 ms
 * later. When offline, onCreate shows only a toast and starts neither the fetch nor the delayed
 * launch.
 */
package allnum.berlock.activity;

import app.common.listener.DelayedOpenHomeRunnable;
import app.common.listener.SplashInterstitialListener;
import app.common.util.AdConfig;
import app.common.util.AdLoader;
import app.common.util.AdPolicy;
import app.common.util.HttpClient;
import app.common.constants.AppConstants;

import allnum.berlock.R;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public boolean loading = false;
    public AdConfig adConfig;
    public Context context;
    public AdPolicy adPolicy;
    public AdLoader appAdLoader;
    public HttpClient httpClient;
    public String packageName;
    public InterstitialAd interstitialAd;
    public String baseUrl;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );
        context = this;

        adConfig = new AdConfig(context);

        adPolicy = new AdPolicy(context);
        appAdLoader = new AdLoader(context);
        httpClient = new HttpClient(context);
        packageName = getPackageName();

        baseUrl = AppConstants.BASE_URL;
        // Committed synchronously so the URL is stored before the fetch or any later AdConfig
        // reader runs.
        adConfig.prefs.edit().putString(adConfig.baseUrlKey, baseUrl).commit();

        boolean inetConnected = adPolicy.isNetworkAvailable();

        if (inetConnected) {
            appAdLoader.loadAds();
            new FetchConfigTask().execute();

        } else {
            Toast.makeText( this , "network is not available" , Toast.LENGTH_LONG )
                    .show();
        }

    }

    /**
     * Static forwarder to openHomeActivity for callers that hold only a SplashActivity reference.
     */
    public static void openHome(SplashActivity activity) {
        activity.openHomeActivity();
    }

    /**
     * Precondition: interstitialAd must already exist; onPostExecute constructs it just before
     * calling this. The isAdLoaded check keeps repeated calls from starting another request once
     * an ad has loaded.
     */
    public void loadInterstitialAd() {


        if (!adConfig.getInterstitialAdId().equalsIgnoreCase("")) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();

            }

        }

    }

    /**
     * doInBackground does the network and preference work on a worker thread, and onPostExecute
     * runs afterwards on the main thread. The interstitial is therefore built only after the ids
     * from this fetch are stored.
     */
    public class FetchConfigTask extends AsyncTask<Void, Void, Void> {
        public String response = "";
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground( Void... params ) {
            ArrayList<String> paramKey = new ArrayList<String>();
            ArrayList<String> paramValue = new ArrayList<String>();
            paramKey.add("pname");
            paramValue.add(packageName);
            // Sends one parameter, pname, set to the package name; keys and values are paired by
            // their position in the two lists.
            response=httpClient.sendRequest(baseUrl + "app_detail.php", paramKey,paramValue);
            try {
                // A null or empty response skips parsing and leaves the previously stored ad ids
                // in place.
                if(response!=null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String success=jsonObject.getString("Success");

                    // Only a "Success" value of True, in any letter case, replaces the stored ids.
                    // Each write commits on its own and each field is read with a throwing getter.
                    // If a later field is missing, the catch stops the remaining writes, but the
                    // earlier ones stay saved.
                    if(success.equalsIgnoreCase("True")){
                        adConfig.prefs.edit().putString(adConfig.adsDataKey, jsonObject.getJSONArray("data").toString()).commit();
                        adConfig.prefs.edit().putString(adConfig.interstitialAdKey, jsonObject.getString("interstitial_ad")).commit();
                        adConfig.prefs.edit().putString(adConfig.bannerAdKey, jsonObject.getString("banner_ad")).commit();
                        adConfig.prefs.edit().putString(adConfig.videoAdKey, jsonObject.getString("video_ad")).commit();
                        adConfig.prefs.edit().putString(adConfig.fbInterstitialAdKey, jsonObject.getString("fb_inr")).commit();
                        adConfig.prefs.edit().putString(adConfig.fbBannerAdKey, jsonObject.getString("fb_bnr")).commit();
                        adConfig.prefs.edit().putString(adConfig.fbNativeAdKey, jsonObject.getString("fb_ntv")).commit();
                        adConfig.prefs.edit().putString(adConfig.nativeBannerAdKey, jsonObject.getString("native_banner_ad")).commit();
                    }else{
                        // On failure the server's Message is shown instead.
                        final String message = jsonObject.getString("Message");
                        // Toasts must be shown from the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText( SplashActivity.this ,  message
                                        , Toast.LENGTH_LONG )
                                        .show();
                            }
                        });
                    }
                }


            } catch (Exception e) {

                // Any exception, including malformed JSON, is only printed. onPostExecute still
                // runs, so startup continues with whatever ids are already stored.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute( Void result ) {
            super.onPostExecute(result );

            // Reads the id stored by this fetch or by an earlier run.
            if (!adConfig.getInterstitialAdId().equalsIgnoreCase("")) {
                interstitialAd = new InterstitialAd(SplashActivity.this , adConfig.getInterstitialAdId() );
                interstitialAd.setAdListener(new SplashInterstitialListener(SplashActivity.this));
                loadInterstitialAd();
            }


            // Home opens 2000 ms after the fetch ends, whatever the interstitial's state. The
            // no-argument Handler binds to the current thread's looper, which is the main thread
            // here.
            new Handler().postDelayed(new DelayedOpenHomeRunnable(SplashActivity.this), 2000);
        }

    }

    /**
     * Starts HomeActivity and finishes the splash screen, so pressing back from home does not
     * return here.
     */
    public final void openHomeActivity() {
        loading = false;
        Intent intent = new Intent( context , HomeActivity.class );
        startActivity( intent );
        finish();
    }


}
