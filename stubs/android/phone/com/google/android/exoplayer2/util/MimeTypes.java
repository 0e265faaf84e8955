// Stands in for ExoPlayer r2.4 MimeTypes (plain stand-in: track types, and sample types from codec strings).
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static int getTrackType(String mimeType) {
        if (mimeType == null) {
            return C.TRACK_TYPE_UNKNOWN;
        } else if (mimeType.startsWith("video/")) {
            return C.TRACK_TYPE_VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return C.TRACK_TYPE_AUDIO;
        } else if (mimeType.startsWith("text/") || mimeType.equals("application/ttml+xml")
                || mimeType.equals("application/x-mp4-vtt") || mimeType.equals("application/x-subrip")
                || mimeType.equals("application/x-quicktime-tx3g") || mimeType.equals("application/cea-608")) {
            return C.TRACK_TYPE_TEXT;
        }
        // Metadata MIME types such as application/id3 fall through to TRACK_TYPE_UNKNOWN in this
        // stub, unlike ExoPlayer, which gives the metadata track type for them.
        return C.TRACK_TYPE_UNKNOWN;
    }

    /** The sample MIME type for an RFC 6381 codec string or a four-character code, or null. */
    public static String getMediaMimeType(String codec) {
        if (codec == null) {
            return null;
        }
        codec = codec.trim();
        if (codec.startsWith("avc1") || codec.startsWith("avc3") || codec.startsWith("encv")) {
            return "video/avc";
        } else if (codec.startsWith("hev1") || codec.startsWith("hvc1")) {
            return "video/hevc";
        } else if (codec.startsWith("vp9") || codec.startsWith("vp09")) {
            return "video/x-vnd.on2.vp9";
        } else if (codec.startsWith("vp8") || codec.startsWith("vp08")) {
            return "video/x-vnd.on2.vp8";
        } else if (codec.startsWith("mp4a") || codec.startsWith("enca")) {
            return "audio/mp4a-latm";
        } else if (codec.startsWith("ac-3") || codec.startsWith("dac3")) {
            return "audio/ac3";
        } else if (codec.startsWith("ec-3") || codec.startsWith("dec3")) {
            return "audio/eac3";
        } else if (codec.startsWith("opus")) {
            return "audio/opus";
        } else if (codec.startsWith("stpp")) {
            return "application/ttml+xml";
        } else if (codec.startsWith("wvtt")) {
            return "application/x-mp4-vtt";
        } else if (codec.startsWith("tx3g")) {
            return "application/x-quicktime-tx3g";
        }
        return null;
    }
}
