// Stand-in for the Play services log entry zzsv: zzbr sets the event code and zzdn sends the entry,
// here by writing its code and byte count to the log, as no logging service is reachable.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzsv {
    private final byte[] record;
    private int eventCode;

    zzsv(byte[] record) {
        this.record = record;
    }

    public zzsv zzbr(int eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public void zzdn() {
        Log.i("zzsv", "event " + eventCode + ": " + record.length + " bytes");
    }
}
