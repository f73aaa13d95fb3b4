// Stand-in for the gass service interface, which Google Play services implements; it is absent on
// this machine, so no implementation is ever bound here.
package com.google.android.gms.gass.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzg extends IInterface {
    zze zza(zzc request) throws RemoteException;

    zzo zza(zzm request) throws RemoteException;

    void zza(zzb request) throws RemoteException;
}
