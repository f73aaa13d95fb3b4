/*
 * Connects to a service on its own HandlerThread, asks it once for a zzbs.zza signal built from
 * the two strings, and passes that signal to a caller blocked in awaitSignal through a queue. The
 * constructor starts connecting at once, so callbacks may fire before awaitSignal runs; the queue
 * holds the value until it is taken. Connection failure, suspension and a throwing service call
 * each queue fallbackSignal instead, and awaitSignal also returns it when nothing arrives in time.
 */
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
    public final String first;
    public final String second;
    @VisibleForTesting
    public com.google.android.gms.gass.internal.zzd client;
    public final HandlerThread thread;
    /**
     * Carries the answer from the callback thread to the waiting thread; unbounded, so put never
     * waits for space.
     */
    public final LinkedBlockingQueue<zzbs.zza> signals;

    public zze(Context context, String first, String second) {
        this.first = first;
        this.second = second;
        this.thread = new HandlerThread("GassClient");
        // The thread is started before getLooper is used, so the client's callbacks run on this
        // thread and not on the caller's, which may be blocked in awaitSignal.
        this.thread.start();
        this.client = new com.google.android.gms.gass.internal.zzd(context, this.thread.getLooper(), this, this);
        this.signals = new LinkedBlockingQueue<>();
        // Connecting comes last so the queue already exists when a callback on the other thread
        // puts into it.
        this.client.checkAvailabilityAndConnect();
    }

    public final zzbs.zza awaitSignal(int timeoutMillis) {
        zzbs.zza signal;
        try {
            // Waits at most 5000 ms; timeoutMillis has no effect. An interrupt is treated like
            // a timeout.
            signal = this.signals.poll(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException unused) {
            signal = null;
        }
        return signal == null ? fallbackSignal() : signal;
    }

    public final void disconnect() {
        // Only disconnects while a connection is up or pending; a null client is skipped.
        if (this.client != null && (this.client.isConnected() || this.client.isConnecting())) {
            this.client.disconnect();
        }
    }

    public final com.google.android.gms.gass.internal.zzg getService() {
        try {
            // A disconnected client or dead binder yields null; onConnected then queues nothing and
            // the waiter times out.
            return this.client.zzaqp();
        } catch (IllegalStateException | DeadObjectException unused) {
            return null;
        }
    }

    // Fallback signal used when the service gives no answer.
    @VisibleForTesting
    public static zzbs.zza fallbackSignal() {
        return (zzbs.zza) zzbs.zza.zzan().zzau(32768L).zzbaf();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.gass.internal.zzg service = getService();
        if (service != null) {
            try {
                zzbs.zza signal = service.zza(new com.google.android.gms.gass.internal.zzc(this.first, this.second)).zzaqq();
                this.signals.put(signal);
            } catch (Throwable th) {
                try {
                    this.signals.put(fallbackSignal());
                } catch (InterruptedException unused) {
                } catch (Throwable th2) {
                    // Cleanup is repeated here because rethrowing skips the disconnect and quit
                    // that follow the outer block.
                    disconnect();
                    this.thread.quit();
                    throw th2;
                }
            }
        }
        // Disconnects and stops the thread after one exchange, or after a null service; the
        // client is not reusable afterwards.
        disconnect();
        this.thread.quit();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            this.signals.put(fallbackSignal());
        } catch (InterruptedException unused) {
        }
        disconnect();
        this.thread.quit();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // Queues a fallback but leaves the client and its thread as they are.
        try {
            this.signals.put(fallbackSignal());
        } catch (InterruptedException unused) {
        }
    }
}
