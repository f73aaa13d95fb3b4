// Stand-in for the Google Mobile Ads SDK's banner AdView: an empty view; with no ad network here a
// load ends in onAdFailedToLoad, posted on the main looper to the listener the view has by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, this does not throw when the size or unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.failToLoad(() -> adListener);
    }

    // Nothing was loaded, so there is nothing to free.
    public void destroy() {
    }
}
