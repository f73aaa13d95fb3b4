package com.google.android.gms.gass;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.ads.zzbs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@VisibleForTesting
public final class zze implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    public final String b;
    public final String c;
    @VisibleForTesting
    public com.google.android.gms.gass.internal.zzd a;
    public final HandlerThread e;
    public final LinkedBlockingQueue<zzbs.zza> d;

    public zze(Context context, String b, String c) {
        this.b = b;
        this.c = c;
        this.e = new HandlerThread("GassClient");
        this.e.start();
        // The client runs its callbacks on this thread's looper, so the thread must be started
        // before the client is built.
        this.a = new com.google.android.gms.gass.internal.zzd(context, this.e.getLooper(), this, this);
        this.d = new LinkedBlockingQueue<>();
        this.a.checkAvailabilityAndConnect();
    }

    public final zzbs.zza a(int i) {
        zzbs.zza signal;
        try {
            // Waits at most 5000 ms; the int parameter has no effect. An interrupt is treated like
            // a timeout.
            signal = this.d.poll(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException unused) {
            signal = null;
        }
        // Null after a timeout or interrupt becomes the fallback signal, so callers never receive
        // null.
        return signal == null ? c() : signal;
    }

    public final void a() {
        if (this.a != null && (this.a.isConnected() || this.a.isConnecting())) {
            this.a.disconnect();
        }
    }

    public final com.google.android.gms.gass.internal.zzg b() {
        try {
            // A disconnected client or dead binder yields null; onConnected then queues nothing and
            // the waiter times out.
            return this.a.zzaqp();
        } catch (IllegalStateException | DeadObjectException unused) {
            return null;
        }
    }

    // Fallback signal used when the service gives no answer.
    @VisibleForTesting
    public static zzbs.zza c() {
        // The value 32768 is set on the fallback builder; callers can tell this result apart only
        // by that field.
        return (zzbs.zza) zzbs.zza.zzan().zzau(32768L).zzbaf();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.gass.internal.zzg service = b();
        if (service != null) {
            try {
                // Any failure here, including a null reply, is caught below and replaced by the
                // fallback so the waiter is not left empty.
                zzbs.zza signal = service.zza(new com.google.android.gms.gass.internal.zzc(this.b, this.c)).zzaqq();
                this.d.put(signal);
            } catch (Throwable th) {
                try {
                    this.d.put(c());
                } catch (InterruptedException unused) {
                } catch (Throwable th2) {
                    a();
                    this.e.quit();
                    throw th2;
                }
            }
        }
        // Disconnects and stops the thread after one exchange, or after a null service; the
        // client is not reusable afterwards.
        a();
        this.e.quit();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Queues the fallback at once so the waiter returns without its full timeout.
            this.d.put(c());
        } catch (InterruptedException unused) {
        }
        a();
        this.e.quit();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        try {
            this.d.put(c());
        } catch (InterruptedException unused) {
        }
    }
}
