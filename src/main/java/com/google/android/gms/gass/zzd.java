/*
 * Creates a zzg client and blocks the calling thread until it yields a zzo result, or zzg's empty
 * fallback once the wait expires.
 */
package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.gass.internal.zzo;

@ShowFirstParty
public final class zzd {
    public static zzo zza(Context context, int i, String first, String second, String third, AdShield2Logger logger) {
        return new zzg(context, 1, first, second, third, logger).awaitResult(50000);
    }
}
