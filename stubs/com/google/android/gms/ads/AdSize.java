// Stand-in for the Google Mobile Ads SDK's AdSize: an anchored adaptive banner is the given width
// in dp, at the standard banner height.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 here, while the SDK picks the height per device.
        return new AdSize(width, 50);
    }
}
