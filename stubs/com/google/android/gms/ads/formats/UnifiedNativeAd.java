// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: no native ad is ever delivered here,
// so only the type and its load listener are needed.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
