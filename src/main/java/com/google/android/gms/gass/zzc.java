package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzbs;

@ShowFirstParty
public final class zzc {
    public static zzbs.zza zzj(Context context, String first, String second) {
        // The timeout argument is ignored by zze.awaitSignal, which always polls for 5000 ms.
        return new zze(context, first, second).awaitSignal(5000);
    }
}
