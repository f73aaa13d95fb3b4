// Stand-in for the Play services record zzbm.zza and its builder zza_2, which the caller creates
// and hands to gass.zza; the gass classes set none of its fields.
package com.google.android.gms.internal.ads;

public final class zzbm {
    private zzbm() {
    }

    public static final class zza extends zzdrt {
        public static final class zza_2 extends zzdrt.zzb {
            public zza_2() {
                super(new zza());
            }
        }
    }
}
