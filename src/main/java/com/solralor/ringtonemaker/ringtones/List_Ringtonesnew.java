/*
 * Shows a screen titled "Cool Ringtones" that lists the ringtones from the secondringtones string
 * array, with an adaptive banner ad underneath. onCreate wires the toolbar and up arrow, starts
 * the banner, sets the heading, and gives Model_Ringtone rows to RingtoneList_Adapternew, which
 * handles playback. Both the up arrow and the back key go through onBackClick, which calls the
 * adapter's static Stop before finishing. onDestroy destroys the banner.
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
import android.widget.TextView;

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

public class List_Ringtonesnew extends AppCompatActivity {

    public TextView titleTextView;
    public String[] ringtoneTitles;
    public ListView ringListView;

    /**
     * Creates one Model_Ringtone per title, in array order, with the title set and the state set
     * to 1; ringName is left null and context is not used. An empty array gives an empty list.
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
    /**
     * Assigned in showBannerad and destroyed in onDestroy.
     */
    public AdView adView;
    public FrameLayout adContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The container must be found before showBannerad, which adds the new AdView into it.
        adContainer = findViewById(R.id.ad_view_container);
        showBannerad();
        titleTextView = findViewById(R.id.mytitle);
        ringListView = findViewById(R.id.myring_list);
        // Sets the heading shown above this screen's list.
        titleTextView.setText("Cool Ringtones");
        ringtoneTitles = getResources().getStringArray(R.array.secondringtones);
        // Rows are drawn by RingtoneList_Adapternew, whose static Stop is called again when the
        // screen is left.
        ringListView.setAdapter(new RingtoneList_Adapternew(this, R.layout.ring_list_item, listOfSongs(this, ringtoneTitles)));

    }

    @Override
    public void onDestroy() {
        // adView is only assigned inside showBannerad, so the check covers a destroy before that
        // call completed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Divides the display width in pixels by the density to get dp, which the adaptive banner call
     * expects; for example 1440 px at density 3.5 is 411.4, and the cast gives 411.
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
        // The up arrow is reported as android.R.id.home; returning true stops the superclass from
        // handling it again.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackClick() { // stop playback and close the screen
        // Stops the adapter's shared player so the sound does not continue after this screen
        // closes.
        RingtoneList_Adapternew.Stop();
        finish();
    }

    @Override
    public void onBackPressed() {
        // onBackClick already finishes the activity; the superclass then performs its usual back
        // handling.
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Starts Mobile Ads initialization without waiting for its empty callback, then builds the
     * banner, adds it to adContainer, sizes it and starts loading.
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

        // Computed and set before loadAd, because the request needs the banner size.
        AdSize adSize = computeAdaptiveBannerSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Of the callbacks, only failure and success change anything; they toggle the banner's
        // visibility.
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
                // GONE collapses the banner's space when no ad could be loaded.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }
}
