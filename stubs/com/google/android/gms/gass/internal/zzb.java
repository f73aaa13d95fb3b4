// Stand-in for the gass service's request parcel that carries an encoded record.
package com.google.android.gms.gass.internal;

public final class zzb {
    public final byte[] record;

    public zzb(byte[] record) {
        this.record = record;
    }
}
