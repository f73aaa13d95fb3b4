// Stand-in for the Google Mobile Ads SDK's AdRequest: a request carries nothing here, since no ad
// network is reachable and every load fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
