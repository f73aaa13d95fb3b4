// Stand-in for the gass service's result request parcel: a version and the two caller strings.
package com.google.android.gms.gass.internal;

public final class zzm {
    public final int version;
    public final String first;
    public final String second;

    public zzm(int version, String first, String second) {
        this.version = version;
        this.first = first;
        this.second = second;
    }
}
