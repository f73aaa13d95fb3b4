// Stand-in for the Play services blocked-reason message zzddh: a value and the reason's kind.
package com.google.android.gms.internal.ads;

public final class zzddh extends zzdrt {
    public enum zza {
        BLOCKED_REASON_BACKGROUND
    }

    public static Builder zzaqk() {
        return new Builder();
    }

    public static final class Builder extends zzdrt.zzb {
        private Builder() {
            super(new zzddh());
        }

        public Builder zzgs(String value) {
            set(1, value);
            return this;
        }

        public Builder zzb(zza reason) {
            set(2, reason);
            return this;
        }
    }
}
