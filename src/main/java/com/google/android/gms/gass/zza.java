/*
 * Continuation that runs after a task producing a zzsr: when the task succeeded it creates an
 * entry from the built builder's bytes, sets eventCode on it, calls zzdn and returns true.
 */
package com.google.android.gms.gass;

import com.google.android.gms.internal.ads.zzbm;
import com.google.android.gms.internal.ads.zzsr;
import com.google.android.gms.internal.ads.zzsv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class zza implements Continuation {
    public final zzbm.zza.zza_2 builder;
    public final int eventCode;

    public zza(zzbm.zza.zza_2 builder, int eventCode) {
        this.builder = builder;
        this.eventCode = eventCode;
    }

    @Override
    public final Object then(Task task) {
        // Checked first because getResult on a failed Task throws instead of returning.
        if (!task.isSuccessful()) {
            return false;
        }
        zzsv entry = ((zzsr) task.getResult()).zzf(builder.zzbaf().toByteArray());
        entry.zzbr(eventCode);
        entry.zzdn();
        return true;
    }
}
