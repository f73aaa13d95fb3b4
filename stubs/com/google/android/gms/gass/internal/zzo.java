// Stand-in for the gass service's result parcel; zzo(null) is the empty result.
package com.google.android.gms.gass.internal;

public final class zzo {
    public final byte[] result;

    public zzo(byte[] result) {
        this.result = result;
    }
}
