// Stand-in for the gass client: a real play-services-basement BaseGmsClient for the gass service.
// Google Play services is absent on this machine, so connecting ends in onConnectionFailed on the
// client's looper.
package com.google.android.gms.gass.internal;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

// BaseGmsClient has an inner class of its own named zzg, so the service interface is named in full.
public final class zzd extends BaseGmsClient<com.google.android.gms.gass.internal.zzg> {
    // The id under which the client asks Play services for the gass service.
    private static final int SERVICE_ID = 116;

    public zzd(Context context, Looper looper, BaseConnectionCallbacks callbacks, BaseOnConnectionFailedListener failedListener) {
        super(context, looper, SERVICE_ID, callbacks, failedListener, null);
    }

    // Throws as getService does while not connected.
    public final com.google.android.gms.gass.internal.zzg zzaqp() throws DeadObjectException {
        return getService();
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    // Only an in-process service is usable here: no proxy speaks Play services' wire protocol.
    @Override
    protected com.google.android.gms.gass.internal.zzg createServiceInterface(IBinder binder) {
        return (com.google.android.gms.gass.internal.zzg) binder.queryLocalInterface(getServiceDescriptor());
    }
}
