/*
 * Start screen with the button that begins enabling the lock screen, share and rate actions, a
 * native ad, an interstitial and a grid of other apps read from a JSON list. A lock press sets
 * lockRequested and hands a progress dialog to LockEnableRunnable on a new thread. The
 * interstitial listener opens MainActivity through proceedAfterAd when an ad is dismissed, or on
 * an ad error while a request is pending. AppListLoadTask parses the app list off the UI thread,
 * and its onPostExecute builds the grid adapter. Back opens More_Activity and finishes this
 * screen.
 */
package allnum.berlock.activity;

import app.core.callback.LockEnableRunnable;
import app.core.callback.NativeAdLoadListener;
import app.core.adapter.AppListAdapter;
import app.common.util.AdConfig;
import app.common.util.AdLoader;
import app.common.util.AdPolicy;
import app.core.util.RecyclerItemClickListener;

import allnum.berlock.R;
import allnum.berlock.model.LockModel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener {
    /**
     * Pending lock request: set by the lock button and cleared by openMainActivity; the ad error
     * listener proceeds only while it is true.
     */
    public boolean lockRequested = false;

    /**
     * Static, so the font loaded in initTypefaceAndLockButton is reachable without an instance;
     * each onCreate replaces it.
     */
    public static Typeface typeface;
    public ImageView lockScreenButton;
    public ImageView shareButton, rateButton;

    public ImageLoader imageLoader;
    public AdConfig adConfig;
    public AdPolicy adPolicy;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public Context context;
    public InterstitialAd interstitialAd;
    public AdLoader adLoader;

    public RecyclerView appList;
    /**
     * Filled by AppListLoadTask on a background thread and read by position by the adapter and the
     * click handler; a new activity starts with it empty.
     */
    public ArrayList<LockModel> lockModels = new ArrayList<>();


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.set_lockscreen_btn) {
            // Set before the thread starts, so an interstitial error arriving meanwhile already
            // sees the request.
            lockRequested = true;

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Loading.....");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
            // Non-cancelable so the back key cannot close the spinner; the runnable receives it
            // together with this activity.
            progress.setCancelable(false);
            Thread thread = new Thread(new LockEnableRunnable(this, progress));
            thread.start();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout fails, the user sees a toast and the screen is asked to finish.
        try {
            setContentView(R.layout.activity_home);
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred, please try again", Toast.LENGTH_LONG).show();
            finish();
        }
        context = this;
        // Image loader setup: in-memory caching, stretched scaling, ARGB_8888 decoding
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(HomeActivity.this);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.defaultDisplayImageOptions(options.build());
        builder.memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton; init applies the configuration built above to
        // it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Runs after setContentView, since it looks up the lock button in the inflated layout.
        initTypefaceAndLockButton();

        adConfig = new AdConfig(context);
        adPolicy = new AdPolicy(context);
        adLoader = new AdLoader(context);

        shareButton = findViewById(R.id.imgshare);
        rateButton = findViewById(R.id.imgrate);
        appList = findViewById(R.id.moreapprec);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);

                // The shared text ends with a store web address built from this app's package
                // name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "Number Lock\n" +
                                "Number Lock is an extremely Secure Screen Locker, and with get free HD wallpapers, is one of the best lock screen for your choice.Check below link\n http://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "share"));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the
                    // ActivityNotFoundException path opens the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // Created only when an interstitial id is configured; otherwise interstitialAd stays null
        // and loadInterstitial skips it by the same id test.
        if (!adConfig.getInterstitialAdId().equalsIgnoreCase("")) {
            interstitialAd = new InterstitialAd(this, adConfig.getInterstitialAdId());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Any dismissal opens MainActivity, whether or not the ad was shown for a lock
                    // request.
                    HomeActivity.proceedAfterAd(HomeActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (lockRequested) {
                        HomeActivity.proceedAfterAd(HomeActivity.this);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            loadInterstitial();
        }
        // The listener object receives this activity; bindNativeAd is the method here that lays
        // out a loaded ad.
        if (!adConfig.getNativeId().equalsIgnoreCase("")) {
            nativeAd = new NativeAd(this, adConfig.getNativeId());
            nativeAd.setAdListener(new NativeAdLoadListener(this));
            nativeAd.loadAd();
        }
        // A tap on grid item n opens the link of lockModels entry n; if no app handles that link,
        // a store web page built from the entry's package name opens instead.
        appList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.RecyclerItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lockModels.get(position).getAppLink())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + lockModels.get(position).getPackageName())));
                        }
                    }
                })
        );

        // The app list is fetched only while a network is available. adLoader's dialog is shown
        // before the task starts and dismissed in onPostExecute.
        if (adPolicy.isNetworkAvailable()) {

            // For a new activity the list is empty, so the fetch normally runs; the else branch
            // covers a list that already holds entries.
            if (lockModels.size() == 0) {
                adLoader.show();
                new AppListLoadTask().execute();
            } else {
                setupAppList();
            }

        }

    }

    public final void setupAppList() {
        // Three columns laid out vertically; the adapter receives lockModels as filled by the
        // task.
        appList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        AppListAdapter appListAdapter = new AppListAdapter(context, lockModels);
        appList.setAdapter(appListAdapter);
    }

    public static void proceedAfterAd(HomeActivity activity) {
        activity.openMainActivity();
    }

    public void initTypefaceAndLockButton() {
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        lockScreenButton = findViewById(R.id.set_lockscreen_btn);
        lockScreenButton.setOnClickListener(this);
    }

    public final void bindNativeAd(NativeAd ad) {
        // Detaches the ad from any view it was registered on before, so it can be bound to the new
        // layout.
        ad.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false, so the layout params come from the container while the
        // view is added on the next line.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // Cleared before inserting the options view at index 0, so the container holds only this
        // options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // Hidden with INVISIBLE rather than GONE, so the card keeps its size when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable; the media and
        // icon views are passed as the ad's own media and icon targets.
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    public void loadInterstitial() {
        if (!adConfig.getInterstitialAdId().equalsIgnoreCase("")) {
            // A loaded ad is kept rather than reloaded; this also runs before each MainActivity
            // launch, so the next press may find an ad ready.
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }

    public final void openMainActivity() {
        loadInterstitial();
        // Clears the request so a later ad error does not open MainActivity a second time.
        lockRequested = false;
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back opens More_Activity and removes this screen from the stack instead of returning to
        // the previous one.
        Intent intent = new Intent(context, More_Activity.class);
        startActivity(intent);
        finish();
    }

    public class AppListLoadTask extends AsyncTask<Void, Void, Void> {

        public String responseJson = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the UI thread, so whatever work getAppListJson does does not block the
            // screen.
            responseJson = adConfig.getAppListJson();
            try {
                // A null or empty response leaves lockModels unchanged, and onPostExecute still
                // builds an empty grid.
                if (responseJson != null && !responseJson.equalsIgnoreCase("")) {
                    JSONArray array = new JSONArray(responseJson);
                    // Each element needs app_name, app_link, package_name and app_logo. getString
                    // throws on a missing key, and the catch below prints it and stops parsing
                    // while keeping entries added so far: if the third object lacks app_logo, only
                    // the first two are listed.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        LockModel lockModel = new LockModel();
                        lockModel.setAppName(object.getString("app_name"));
                        lockModel.setAppLink(object.getString("app_link"));
                        lockModel.setPackageName(object.getString("package_name"));
                        lockModel.setAppLogo(object.getString("app_logo"));
                        lockModels.add(lockModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            super.onPostExecute(res);
            // Runs on the UI thread after parsing, which is why the dialog is closed and the
            // adapter set up here rather than in doInBackground.
            adLoader.dismiss();
            setupAppList();
        }
    }

}
