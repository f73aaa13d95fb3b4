package com.google.android.gms.gass;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzddn;

public final class zzh implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    // Lock guarding the two flags below.
    public final Object c = new Object();
    // Set once a connection has been requested.
    public boolean d = false;
    // Set once the record has been handed to the service.
    public boolean e = false;
    public final zzddn b;
    public final com.google.android.gms.gass.internal.zzd a;

    public zzh(@NonNull Context context, @NonNull Looper looper, @NonNull zzddn b) {
        this.b = b;
        this.a = new com.google.android.gms.gass.internal.zzd(context, looper, this, this);
    }

    public final void a() {
        synchronized (this.c) {
            if (this.a.isConnected() || this.a.isConnecting()) {
                this.a.disconnect();
            }
            // Called with the lock held from onConnected's finally, so teardown happens after
            // every send attempt, failed or not.
            Binder.flushPendingCommands();
        }
    }

    public final void b() {
        synchronized (this.c) {
            // Repeated calls are no-ops; a second connect is never started.
            if (!this.d) {
                this.d = true;
                this.a.checkAvailabilityAndConnect();
            }
        }
    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        synchronized (this.c) {
            // Guards against a reconnect delivering the record twice.
            if (!this.e) {
                this.e = true;
                try {
                    com.google.android.gms.gass.internal.zzg service = this.a.zzaqp();
                    com.google.android.gms.gass.internal.zzb request = new com.google.android.gms.gass.internal.zzb(this.b.toByteArray());
                    service.zza(request);
                } catch (Exception e) {
                } finally {
                    a();
                }
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
    }
}
