package com.google.android.gms.gass;

import com.google.android.gms.internal.ads.zzbm;
import com.google.android.gms.internal.ads.zzdrt;
import com.google.android.gms.internal.ads.zzsr;
import com.google.android.gms.internal.ads.zzsv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation that, once the task resolves, logs the built record with the stored int; the result
 * is false when the task failed and true once the entry is sent.
 */
public final class zza implements Continuation {
    public final zzbm.zza.zza_2 a;
    public final int b;

    public zza(zzbm.zza.zza_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object then(Task task) {
        zzdrt.zzb builder = this.a;
        int i = this.b;
        // A failed task yields false without calling getResult, which would throw on failure.
        if (!task.isSuccessful()) {
            return false;
        }
        zzsv entry = ((zzsr) task.getResult()).zzf(((zzbm.zza) builder.zzbaf()).toByteArray());
        entry.zzbr(i);
        entry.zzdn();
        return true;
    }
}
