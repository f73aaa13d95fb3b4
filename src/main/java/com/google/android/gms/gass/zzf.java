package com.google.android.gms.gass;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzddh;
import com.google.android.gms.internal.ads.zzddn;

@ShowFirstParty
public final class zzf {
    public final Context a;
    public final Looper b;

    public zzf(@NonNull Context context, @NonNull Looper looper) {
        this.a = context;
        this.b = looper;
    }

    public final void zzgq(@NonNull String value) {
        // The given string becomes the blocked reason's value, always of the background kind.
        zzddn impression = (zzddn) zzddn.zzaqn().zzgt(this.a.getPackageName()).zzb(zzddn.zza.BLOCKED_IMPRESSION).zza(zzddh.zzaqk().zzgs(value).zzb(zzddh.zza.BLOCKED_REASON_BACKGROUND)).zzbaf();
        zzh sender = new zzh(this.a, this.b, impression);
        sender.b();
    }
}
