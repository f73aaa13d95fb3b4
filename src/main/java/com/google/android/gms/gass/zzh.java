/*
 * Sends one serialized zzddn record to the service and then disconnects; the lock and two flags
 * make the connect request and the send each happen at most once per instance. connect only starts
 * the connection on its first call. onConnected, on its first call, sends the record, swallows any
 * exception and disconnects in a finally block. Suspension and failure do nothing, so a failed
 * connection drops the record.
 */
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
    public final Object lock = new Object();
    // Set once a connection has been requested.
    public boolean connectRequested = false;
    // Set once the record has been handed to the service.
    public boolean recordSent = false;
    public final zzddn record;
    public final com.google.android.gms.gass.internal.zzd client;

    public zzh(@NonNull Context context, @NonNull Looper looper, @NonNull zzddn record) {
        this.record = record;
        this.client = new com.google.android.gms.gass.internal.zzd(context, looper, this, this);
    }

    public final void disconnect() {
        synchronized (this.lock) {
            if (this.client.isConnected() || this.client.isConnecting()) {
                this.client.disconnect();
            }
            // Pushes binder commands pending on this thread to the driver, so the send just made
            // is not left waiting.
            Binder.flushPendingCommands();
        }
    }

    public final void connect() {
        synchronized (this.lock) {
            if (!this.connectRequested) {
                this.connectRequested = true;
                this.client.checkAvailabilityAndConnect();
            }
        }
    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        synchronized (this.lock) {
            if (!this.recordSent) {
                // Set before the call so a later onConnected, such as after a reconnect, cannot
                // send again, even if this send throws.
                this.recordSent = true;
                try {
                    com.google.android.gms.gass.internal.zzg service = this.client.zzaqp();
                    com.google.android.gms.gass.internal.zzb request = new com.google.android.gms.gass.internal.zzb(this.record.toByteArray());
                    service.zza(request);
                } catch (Exception e) {
                } finally {
                    disconnect();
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
