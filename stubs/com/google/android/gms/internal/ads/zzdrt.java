// Stand-in for the Play services message base (com.google.android.gms.internal.ads.zzdrt), written
// from the gass classes' calls: a message holds the fields its builder set, and toByteArray encodes
// them in field order (number, then value), so equal records give equal bytes.
package com.google.android.gms.internal.ads;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public abstract class zzdrt {
    private final TreeMap<Integer, Object> fields = new TreeMap<>();

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Map.Entry<Integer, Object> field : fields.entrySet()) {
                out.writeInt(field.getKey());
                Object value = field.getValue();
                if (value instanceof zzdrt) {
                    byte[] nested = ((zzdrt) value).toByteArray();
                    out.writeInt(nested.length);
                    out.write(nested);
                } else if (value instanceof Long) {
                    out.writeLong((Long) value);
                } else if (value instanceof Enum) {
                    out.writeInt(((Enum<?>) value).ordinal());
                } else {
                    out.writeUTF((String) value);
                }
            }
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // Builder base: the subclasses' setters put fields, and zzbaf gives the built message.
    public abstract static class zzb {
        private final zzdrt message;

        protected zzb(zzdrt message) {
            this.message = message;
        }

        protected final void set(int field, Object value) {
            message.fields.put(field, value);
        }

        public final zzdrt zzbaf() {
            return message;
        }
    }
}
