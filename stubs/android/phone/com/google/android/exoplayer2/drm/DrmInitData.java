// Stands in for ExoPlayer r2.4 DrmInitData (plain stand-in: the scheme data of a protected stream).
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class DrmInitData {

    public static final class SchemeData {
        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.mimeType = mimeType;
            this.data = data;
        }

        /** Scheme data with the nil UUID (as WebM gives) applies to every scheme. */
        public boolean matches(UUID schemeUuid) {
            return C.UUID_NIL.equals(uuid) || schemeUuid.equals(uuid);
        }
    }

    private final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    public DrmInitData(List<SchemeData> schemeDatas) {
        this(schemeDatas.toArray(new SchemeData[0]));
    }

    /**
     * ExoPlayer sorts the copy and throws on a duplicate UUID; this stub keeps the given order and
     * duplicates, so get(UUID) returns the first match in that order.
     */
    public DrmInitData(SchemeData... schemeDatas) {
        this.schemeDatas = schemeDatas.clone();
        this.schemeDataCount = schemeDatas.length;
    }

    public SchemeData get(UUID uuid) {
        for (SchemeData schemeData : schemeDatas) {
            if (schemeData.matches(uuid)) {
                return schemeData;
            }
        }
        return null;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    @Override
    public String toString() {
        return "DrmInitData" + Arrays.toString(Arrays.stream(schemeDatas).map(s -> s.uuid).toArray());
    }
}
