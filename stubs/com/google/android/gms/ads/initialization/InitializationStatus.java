// Stand-in for the Google Mobile Ads SDK's InitializationStatus: only the type is used.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
