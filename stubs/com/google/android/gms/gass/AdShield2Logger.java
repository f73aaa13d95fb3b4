// Stand-in for Play services' AdShield2Logger type: the caller of gass.zzd.zza hands one in, and
// the gass classes report their outcome codes and elapsed milliseconds to it.
package com.google.android.gms.gass;

public interface AdShield2Logger {
    void logException(int code, long elapsedMillis, Exception exception);
}
