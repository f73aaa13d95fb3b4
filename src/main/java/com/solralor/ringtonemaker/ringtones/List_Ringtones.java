/*
 * Shows a screen listing the ringtones named in the firstringtones string array, with an adaptive
 * banner ad placed in a container. onCreate sets up the toolbar with an up arrow and starts the
 * banner. It then turns the titles into Model_Ringtone rows and hands them to
 * RingtoneList_Adapter, which handles playback. Leaving by the up arrow or the back key goes
 * through onBackClick, which stops the adapter's shared player before the activity finishes.
 * onDestroy frees the banner.
 */
package com.solralor.ringtonemaker.ringtones;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class List_Ringtones extends AppCompatActivity {

    public String[] ringtoneTitles;
    public ListView ringListView;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Builds one Model_Ringtone per title, in array order, setting only the title and the state;
     * ringName stays null and context is not read. An empty array gives an empty list.
     */
    public static ArrayList<Model_Ringtone> listOfSongs(Context context, String[] ringtonesTitles) {
        ArrayList<Model_Ringtone> ringtoneArrayList = new ArrayList<>();
        for (int i = 0; i < ringtonesTitles.length; i++) {
            // Every ringtone starts in the idle state
            Model_Ringtone ringtone = new Model_Ringtone();
            ringtone.setRingtoneTitle(ringtonesTitles[i]);
            ringtone.setState(1);

            ringtoneArrayList.add(ringtone);
        }

        // Return ListOfRingtones
        return ringtoneArrayList;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // adContainer has to be found before showBannerad runs, because that method adds the
        // AdView into it.
        adContainer = findViewById(R.id.ad_view_container);
        showBannerad();
        ringListView = findViewById(R.id.myring_list);
        ringtoneTitles = getResources().getStringArray(R.array.firstringtones);
        // The adapter keeps this list in a static field, so its static Stop method and later
        // adapters work on shared row states.
        ringListView.setAdapter(new RingtoneList_Adapter(this, R.layout.ring_list_item, listOfSongs(this, ringtoneTitles)));

    }

    @Override
    public void onDestroy() {
        // adView is assigned in showBannerad; the null check covers a destroy that happens before
        // that point was reached.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Converts the display width from pixels to density-independent pixels, because the adaptive
     * size call takes a width in dp; for example 1080 px at density 2.75 is 392.7, and the int
     * cast gives 392 dp.
     */
    public final AdSize computeAdaptiveBannerSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner with AdSize
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; returning true marks the event as
        // handled so the superclass does nothing more with it.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public void onBackClick() { // stop playback and close the screen
        RingtoneList_Adapter.Stop();
        finish();

    }

    @Override
    public void onBackPressed() {
        // onBackClick has already called finish; the superclass call then runs the default back
        // handling.
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Starts Mobile Ads initialization with an empty completion callback, then creates the banner,
     * puts it in adContainer, sizes it to the screen width and requests an ad.
     */
    public void showBannerad() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_adunit));
        adContainer.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The adaptive size is set on the view before loadAd, which needs a size to request an ad.
        AdSize adSize = computeAdaptiveBannerSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Only the failure and success callbacks act: the banner is hidden when no ad arrives and
        // shown once one loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // GONE also removes the banner's space from the layout, so the list can use it.
                adView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }
}
