// Stand-in for the Play services event logger zzsr: zzf wraps a record's bytes in an event entry.
package com.google.android.gms.internal.ads;

public class zzsr {
    public zzsv zzf(byte[] record) {
        return new zzsv(record);
    }
}
