/*
 * Connects on a dedicated HandlerThread, sends the service one zzm request built from version and
 * the two strings, and passes the zzo reply to a caller blocked in awaitResult through a queue.
 * Connection failure, suspension and a throwing service call each queue emptyResult, and
 * awaitResult returns it too when the wait expires. Elapsed time since construction goes to the
 * optional logger: code 2010 when the service call throws, 2009 when the wait is interrupted, and
 * 3004 when each wait finishes.
 */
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
    public final String first;
    public final int version;
    public final String second;
    public final AdShield2Logger logger;
    public final HandlerThread thread;
    // Connection start time, used for the logged durations.
    public final long startMillis;
    @VisibleForTesting
    public com.google.android.gms.gass.internal.zzd client;
    /**
     * Unbounded hand-off from the client's callback thread to the thread waiting in awaitResult.
     */
    public final LinkedBlockingQueue<zzo> results;

    public zzg(Context context, int i, String first, String second, String third, AdShield2Logger logger) {
        this.first = first;
        this.version = 1;
        this.second = second;
        this.logger = logger;
        this.thread = new HandlerThread("GassDGClient");
        this.thread.start();
        // Taken before connecting starts, so every logged duration includes connection time.
        this.startMillis = System.currentTimeMillis();
        this.client = new com.google.android.gms.gass.internal.zzd(context, this.thread.getLooper(), this, this);
        this.results = new LinkedBlockingQueue<>();
        this.client.checkAvailabilityAndConnect();
    }

    public final zzo awaitResult(int timeoutMillis) {
        zzo result;
        try {
            result = this.results.poll(50000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log(2009, this.startMillis, e);
            result = null;
        }
        // Reached on every return path, whether the result arrived, the wait timed out or it was
        // interrupted.
        log(3004, this.startMillis, null);
        return result != null ? result : emptyResult();
    }

    public final void disconnect() {
        if (this.client != null && (this.client.isConnected() || this.client.isConnecting())) {
            this.client.disconnect();
        }
    }

    public final void log(int code, long since, Exception exc) {
        // With a null logger all logging is skipped silently.
        if (this.logger != null) {
            // Callers pass startMillis, so the duration runs from construction, not from this call.
            this.logger.logException(code, System.currentTimeMillis() - since, exc);
        }
    }

    public final com.google.android.gms.gass.internal.zzg getService() {
        try {
            return this.client.zzaqp();
        } catch (IllegalStateException | DeadObjectException unused) {
            return null;
        }
    }

    // Fallback result used when the service gives no answer.
    @VisibleForTesting
    public static zzo emptyResult() {
        // Wraps null, so awaitResult never returns null itself and callers get a zzo in every
        // case.
        return new zzo(null);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.gass.internal.zzg service = getService();
        if (service != null) {
            try {
                zzm request = new zzm(this.version, this.first, this.second);
                zzo result = service.zza(request);
                this.results.put(result);
            } catch (Throwable th) {
                try {
                    log(2010, this.startMillis, new Exception(th));
                    // The fallback spares the waiter its full timeout.
                    this.results.put(emptyResult());
                } catch (InterruptedException unused) {
                } catch (Throwable th2) {
                    // Cleanup is repeated here because rethrowing skips the disconnect and quit
                    // after the outer block.
                    disconnect();
                    this.thread.quit();
                    throw th2;
                }
            }
        }
        // Runs after one exchange or after a null service, so each instance answers at most once
        // and its thread then stops.
        disconnect();
        this.thread.quit();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            this.results.put(emptyResult());
        } catch (InterruptedException unused) {
        }
        disconnect();
        this.thread.quit();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // Queues a fallback but keeps the client and thread running.
        try {
            this.results.put(emptyResult());
        } catch (InterruptedException unused) {
        }
    }
}
