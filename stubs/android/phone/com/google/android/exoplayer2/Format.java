// Stands in for ExoPlayer r2.4 Format (plain stand-in: the fields the app and the stand-in read).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * Unlike ExoPlayer's Format, which overrides equals and hashCode over its fields, this stub keeps
 * identity equality, so two formats holding the same values compare unequal.
 */
public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final int bitrate;
    public final String codecs;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final DrmInitData drmInitData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final String language;

    public Format(String id, String containerMimeType, String sampleMimeType, String codecs, int bitrate,
                  int width, int height, float frameRate, int channelCount, int sampleRate, String language,
                  DrmInitData drmInitData) {
        this.id = id;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.language = language;
        this.drmInitData = drmInitData;
    }

    public Format copyWithDrmInitData(DrmInitData drmInitData) {
        return new Format(id, containerMimeType, sampleMimeType, codecs, bitrate, width, height, frameRate,
                channelCount, sampleRate, language, drmInitData);
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + containerMimeType + ", " + sampleMimeType + ", " + bitrate + ", "
                + language + ", [" + width + ", " + height + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
