// Stand-in for the Play services signal message zzbs.zza; its builder's zzau sets the field that
// the gass fallback marks with 32768.
package com.google.android.gms.internal.ads;

public final class zzbs {
    private zzbs() {
    }

    public static final class zza extends zzdrt {
        public static Builder zzan() {
            return new Builder();
        }

        public static final class Builder extends zzdrt.zzb {
            private Builder() {
                super(new zza());
            }

            public Builder zzau(long value) {
                set(1, value);
                return this;
            }
        }
    }
}
