// Stand-in for the Play services blocked-impression record zzddn: the package name, the event's
// kind and the blocked reason (a zzddh).
package com.google.android.gms.internal.ads;

public final class zzddn extends zzdrt {
    public enum zza {
        BLOCKED_IMPRESSION
    }

    public static Builder zzaqn() {
        return new Builder();
    }

    public static final class Builder extends zzdrt.zzb {
        private Builder() {
            super(new zzddn());
        }

        public Builder zzgt(String packageName) {
            set(1, packageName);
            return this;
        }

        public Builder zzb(zza kind) {
            set(2, kind);
            return this;
        }

        public Builder zza(zzddh.Builder reason) {
            set(3, reason.zzbaf());
            return this;
        }
    }
}
