package com.google.android.gms.gass;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.gass.internal.zzm;
import com.google.android.gms.gass.internal.zzo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@VisibleForTesting
public final class zzg implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    public final String b;
    public final int d;
    public final String c;
    public final AdShield2Logger g;
    public final HandlerThread f;
    // Connection start time, used for the logged durations.
    public final long h;
    @VisibleForTesting
    public com.google.android.gms.gass.internal.zzd a;
    public final LinkedBlockingQueue<zzo> e;

    public zzg(Context context, int i, String b, String c, String third, AdShield2Logger g) {
        this.b = b;
        // The constructor's int is ignored; the request always carries 1.
        this.d = 1;
        this.c = c;
        this.g = g;
        this.f = new HandlerThread("GassDGClient");
        this.f.start();
        this.h = System.currentTimeMillis();
        this.a = new com.google.android.gms.gass.internal.zzd(context, this.f.getLooper(), this, this);
        this.e = new LinkedBlockingQueue<>();
        this.a.checkAvailabilityAndConnect();
    }

    public final zzo a(int i) {
        zzo result;
        try {
            // Waits up to 50000 ms whatever the argument; 3004 is logged on every return, timeout
            // or not.
            result = this.e.poll(50000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            a(2009, this.h, e);
            result = null;
        }
        a(3004, this.h, null);
        // A timeout or interrupt yields an empty zzo rather than null.
        return result != null ? result : c();
    }

    public final void a() {
        if (this.a != null && (this.a.isConnected() || this.a.isConnecting())) {
            this.a.disconnect();
        }
    }

    public final void a(int i, long l, Exception exc) {
        if (this.g != null) {
            // Duration is measured from h, the construction time, not from this call.
            this.g.logException(i, System.currentTimeMillis() - l, exc);
        }
    }

    public final com.google.android.gms.gass.internal.zzg b() {
        try {
            return this.a.zzaqp();
        } catch (IllegalStateException | DeadObjectException unused) {
            return null;
        }
    }

    // Fallback result used when the service gives no answer.
    @VisibleForTesting
    public static zzo c() {
        return new zzo(null);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.gass.internal.zzg service = b();
        if (service != null) {
            try {
                zzm request = new zzm(this.d, this.b, this.c);
                zzo result = service.zza(request);
                this.e.put(result);
            } catch (Throwable th) {
                try {
                    a(2010, this.h, new Exception(th));
                    // The fallback spares the waiter its full timeout.
                    this.e.put(c());
                } catch (InterruptedException unused) {
                } catch (Throwable th2) {
                    a();
                    this.f.quit();
                    throw th2;
                }
            }
        }
        a();
        this.f.quit();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            this.e.put(c());
        } catch (InterruptedException unused) {
        }
        a();
        this.f.quit();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        try {
            this.e.put(c());
        } catch (InterruptedException unused) {
        }
    }
}
