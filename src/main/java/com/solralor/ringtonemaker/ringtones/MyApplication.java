/*
 * Keeps the Application object reachable through a static reference and holds shared ad state.
 * onCreate stores the instance, marks the interstitial as allowed, initialises the shared
 * ImageLoader and starts loading an interstitial ad. Code that shows the interstitial sets timer
 * to "false" and calls startTimer, which sets it back to "true" 25 seconds later, spacing out how
 * often the ad can appear.
 */
package com.solralor.ringtonemaker.ringtones;

import android.app.Application;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    public static MyApplication ourInstance;
    public static MyApplication getInstance() {
        return ourInstance;
    }
    /**
     * Holds the string "true" or "false" rather than a boolean, so callers compare it with equals.
     */
    public String timer;
    public String timer_second;
    public InterstitialAd mInterstitialAd1;
    public String interstitial_id1;
    public String banner_id;
    public String app_name;
    public int id;

    public String getInterstitial_id1() {
        return interstitial_id1;
    }

    public int getId() {
        return id;
    }

    public String getTimer() {
        return timer;
    }

    public String getTimer_second() {
        return timer_second;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setTimer_second(String timer_second) {
        this.timer_second = timer_second;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setInterstitial_id1(String interstitial_id1) {
        this.interstitial_id1 = interstitial_id1;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;
        // The first ringtone, album or creation tap may show the interstitial.
        timer = "true";
        // SongsAdapter loads the album art through the shared ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Loading starts here so the ad may already be ready at the first tap; the adapter's
        // onAdClosed listener requests the next one.
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getResources().getString(R.string.interstitial_adunit));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest);
    }

    public void startTimer() {
        /* create Handler */
        Handler handler = new Handler();
        /* re-enable the interstitial after a delay of 25 seconds */
        handler.postDelayed(new Runnable() {
            public void run() {
                // Goes through ourInstance rather than this; both refer to the same object once
                // onCreate has run.
                ourInstance.setTimer("true");
            }
        }, 25000);
    }

}
