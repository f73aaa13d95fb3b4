// Stand-in for the gass service's signal request parcel: the two strings the caller passes.
package com.google.android.gms.gass.internal;

public final class zzc {
    public final String first;
    public final String second;

    public zzc(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
