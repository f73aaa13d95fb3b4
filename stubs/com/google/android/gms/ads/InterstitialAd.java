// Stand-in for the Google Mobile Ads SDK's InterstitialAd: with no ad network here it never loads,
// so isLoaded() is false and a load ends in onAdFailedToLoad, posted on the main looper to the
// listener the ad has by then.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, this does not throw when the unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.failToLoad(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public void show() {
    }
}
