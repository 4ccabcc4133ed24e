/*
 * Lets the user pick the lock-screen background from a two-column grid, with optional banner ads
 * above and below it. Taps on the grid only change the in-memory selection, through the adapter
 * callback. The chosen index is written to the background preference only when Done is pressed,
 * and the other screens read that key to load the drawable named lock_bg_ plus the index. onResume
 * and onUserLeaveHint set the shared foreground flag.
 */
package allnum.berlock.activity;

import app.core.adapter.BackgroundAdapter;
import app.common.util.AdPolicy;
import app.common.util.AdConfig;
import app.core.state.ForegroundTracker;

import allnum.berlock.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Lock background selector
 *
 */

public class BackgroundSetActivity extends Activity implements View.OnClickListener,
        BackgroundAdapter.OnBackgroundSelectedListener {

    public static SharedPreferences prefs;
    public RecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public RelativeLayout doneButton;
    public ImageView backButton;
    public TextView headerText;
    public Context context;
    /**
     * Index shown as selected; it starts from the saved preference and is persisted only by the
     * Done button.
     */
    public int selectedBackground;
    public SharedPreferences.Editor editor;
    public Typeface typeface;
    public LinearLayout topAdContainer, bottomAdContainer;
    public AdConfig adIdProvider;
    public AdPolicy adPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_set);
        initViews();
    }

    public void initViews() {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        context = this;
        selectedBackground = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0);

        recyclerView = findViewById(R.id.bg_recycler_view);

        // The activity is passed as the selection listener, and the saved index becomes the
        // adapter's initial selection.
        adapter = new BackgroundAdapter(this, this, selectedBackground);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        doneButton = findViewById(R.id.bg_done_btn);
        doneButton.setOnClickListener(this);
        backButton = findViewById(R.id.imgback);
        headerText = findViewById(R.id.heaname);
        headerText.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Closes without writing, so a selection made on the grid is dropped unless Done
                // was pressed.
                finish();

            }
        });


        adIdProvider = new AdConfig(context);
        adPolicy = new AdPolicy(context);

        topAdContainer = findViewById(R.id.backtop);
        bottomAdContainer = findViewById(R.id.backbottom);

        // show banner ads when enabled
        if (adPolicy.isNetworkAvailable()) {


            if (!adIdProvider.getBannerAdId().equalsIgnoreCase("")) {
                AdView topAdView = new AdView(context, adIdProvider.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                topAdContainer.addView(topAdView);
                topAdView.loadAd();
            }

            // Both containers use the same banner ID, each with its own AdView.
            if (!adIdProvider.getBannerAdId().equalsIgnoreCase("")) {
                AdView bottomAdView = new AdView(context, adIdProvider.getBannerAdId(), AdSize.BANNER_HEIGHT_50);
                bottomAdContainer.addView(bottomAdView);
                bottomAdView.loadAd();
            }
        }

        editor.apply();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bg_done_btn) {
            editor.putInt(getString(R.string.BG_SELECTED_PREF_KEY), selectedBackground);
            // Commits synchronously before leaving, so the next screen reads the new index.
            editor.commit();
            onBackPressed();
        }
    }

    @Override
    public void onBackgroundSelected(View v, int index) {
        // The first refresh runs before selectedIndex changes, so it targets the previously
        // selected position; the second targets the new one.
        adapter.refreshItem(adapter.selectedIndex);
        adapter.selectedIndex = index;
        adapter.refreshItem(adapter.selectedIndex);
        // Stored separately from the adapter so the Done button can save it.
        selectedBackground = index;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as in the foreground while this screen is shown.
        ForegroundTracker.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Clears the flag when the user leaves with Home or a similar action.
        ForegroundTracker.getInstance().inForeground = false;
    }
}
