/*
 * Builds a zzddn record holding this app's package name, marked BLOCKED_IMPRESSION with the given
 * value under BLOCKED_REASON_BACKGROUND, and hands it to a zzh client on the supplied looper. zzgq
 * returns once the connection is requested; the record is sent later from zzh's onConnected.
 */
package com.google.android.gms.gass;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzddh;
import com.google.android.gms.internal.ads.zzddn;

@ShowFirstParty
public final class zzf {
    public final Context context;
    public final Looper looper;

    public zzf(@NonNull Context context, @NonNull Looper looper) {
        this.context = context;
        this.looper = looper;
    }

    public final void zzgq(@NonNull String value) {
        zzddn impression = (zzddn) zzddn.zzaqn().zzgt(this.context.getPackageName()).zzb(zzddn.zza.BLOCKED_IMPRESSION).zza(zzddh.zzaqk().zzgs(value).zzb(zzddh.zza.BLOCKED_REASON_BACKGROUND)).zzbaf();
        zzh sender = new zzh(this.context, this.looper, impression);
        sender.connect();
    }
}
