// Stand-in for the gass service's signal response parcel, which holds the signal message.
package com.google.android.gms.gass.internal;

import com.google.android.gms.internal.ads.zzbs;

public final class zze {
    private final zzbs.zza signal;

    public zze(zzbs.zza signal) {
        this.signal = signal;
    }

    public zzbs.zza zzaqq() {
        return signal;
    }
}
