// Stands in for ExoPlayer r2.4 MatroskaExtractor (plain stand-in): walks the EBML header elements up to the first
// Cluster and reads from them the duration (Info), the tracks (TrackEntry type, codec, language, pixel size) and the
// WebM DRM init data (ContentEncKeyID). Media samples are not read.
package com.google.android.exoplayer2.extractor.mkv;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MatroskaExtractor implements Extractor {
    private static final int ID_EBML = 0x1A45DFA3;
    private static final int ID_SEGMENT = 0x18538067;
    private static final int ID_CLUSTER = 0x1F43B675;
    private static final int ID_TIMECODE_SCALE = 0x2AD7B1;
    private static final int ID_DURATION = 0x4489;
    private static final int ID_TRACK_ENTRY = 0xAE;
    private static final int ID_TRACK_TYPE = 0x83;
    private static final int ID_CODEC_ID = 0x86;
    private static final int ID_LANGUAGE = 0x22B59C;
    private static final int ID_PIXEL_WIDTH = 0xB0;
    private static final int ID_PIXEL_HEIGHT = 0xBA;
    private static final int ID_CONTENT_ENCRYPTION_KEY_ID = 0x47E2;
    /** Segment, Info, Tracks, TrackEntry, Video, ContentEncodings, ContentEncoding, ContentEncryption. */
    private static final List<Integer> MASTERS = Arrays.asList(ID_SEGMENT, 0x1549A966, 0x1654AE6B, ID_TRACK_ENTRY,
            0xE0, 0x6D80, 0x6240, 0x5035);
    private static final int MAX_ELEMENT_SIZE = 1024 * 1024;

    private long timecodeScale = 1000000;
    private double duration = -1;
    private final List<Track> tracks = new ArrayList<>();
    private final List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
    private final byte[] scratch = new byte[8];

    private static final class Track {
        int type;
        String codecId;
        String language = "eng";
        int width = Format.NO_VALUE;
        int height = Format.NO_VALUE;
    }

    @Override
    public boolean sniff(byte[] head) {
        // Only the first four bytes are checked here; ExoPlayer's Matroska sniffer searches
        // further into the stream for the EBML header.
        return head.length >= 4 && ByteBuffer.wrap(head).getInt(0) == ID_EBML;
    }

    @Override
    public Format[] readHeader(ExtractorInput input, Format manifestFormat) throws IOException, InterruptedException {
        try {
            Track track = null;
            while (input.readFully(scratch, 0, 1)) {
                int id = (int) readVarint(input, true);
                long size = readVarint(input, false);
                if (id == ID_CLUSTER) {
                    break;
                }
                if (MASTERS.contains(id)) {
                    if (id == ID_TRACK_ENTRY) {
                        track = new Track();
                        tracks.add(track);
                    }
                    continue;
                }
                if (size < 0 || size > MAX_ELEMENT_SIZE) {
                    throw new ParserException("Unsupported element size: " + size);
                }
                // The EBML header is skipped unread, so its DocType is never checked; ExoPlayer
                // rejects a DocType other than webm or matroska with a ParserException.
                if (id == ID_EBML || !isLeafOfInterest(id)) {
                    input.skipFully(size);
                    continue;
                }
                byte[] data = new byte[(int) size];
                input.readFully(data, 0, data.length);
                readLeaf(id, data, track);
            }
        } finally {
            input.close();
        }
        DrmInitData drmInitData = schemeDatas.isEmpty() ? null : new DrmInitData(schemeDatas);
        List<Format> formats = new ArrayList<>();
        for (Track track : tracks) {
            // With a manifest format, the parsed track fields are dropped for a copy of the
            // manifest format; ExoPlayer keeps the parsed sample format and takes only a few
            // fields, such as id and language, from the manifest.
            if (manifestFormat != null) {
                formats.add(manifestFormat.copyWithDrmInitData(
                        drmInitData != null ? drmInitData : manifestFormat.drmInitData));
                continue;
            }
            String container = track.type == 1 ? "video/webm" : track.type == 2 ? "audio/webm" : "text/webm";
            formats.add(new Format(null, container, sampleMimeType(track), track.codecId, Format.NO_VALUE,
                    track.width, track.height, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, track.language,
                    drmInitData));
        }
        if (formats.isEmpty() && manifestFormat != null) {
            formats.add(manifestFormat.copyWithDrmInitData(
                    drmInitData != null ? drmInitData : manifestFormat.drmInitData));
        }
        return formats.toArray(new Format[0]);
    }

    @Override
    public long getDurationUs() {
        return duration < 0 ? C.TIME_UNSET : (long) (duration * timecodeScale / 1000);
    }

    private static boolean isLeafOfInterest(int id) {
        return id == ID_TIMECODE_SCALE || id == ID_DURATION || id == ID_TRACK_TYPE || id == ID_CODEC_ID
                || id == ID_LANGUAGE || id == ID_PIXEL_WIDTH || id == ID_PIXEL_HEIGHT
                || id == ID_CONTENT_ENCRYPTION_KEY_ID;
    }

    private void readLeaf(int id, byte[] data, Track track) {
        if (id == ID_TIMECODE_SCALE) {
            timecodeScale = unsigned(data);
        } else if (id == ID_DURATION) {
            duration = data.length == 4 ? ByteBuffer.wrap(data).getFloat() : ByteBuffer.wrap(data).getDouble();
        } else if (id == ID_CONTENT_ENCRYPTION_KEY_ID) {
            // Key ids from every track are pooled into one DrmInitData shared by all formats;
            // ExoPlayer gives each track the key id of its own ContentEncryption.
            schemeDatas.add(new DrmInitData.SchemeData(C.UUID_NIL, "video/webm", data));
        } else if (track != null) {
            if (id == ID_TRACK_TYPE) {
                track.type = (int) unsigned(data);
            } else if (id == ID_CODEC_ID) {
                track.codecId = new String(data, StandardCharsets.US_ASCII).trim();
            } else if (id == ID_LANGUAGE) {
                track.language = new String(data, StandardCharsets.US_ASCII).trim();
            } else if (id == ID_PIXEL_WIDTH) {
                track.width = (int) unsigned(data);
            } else if (id == ID_PIXEL_HEIGHT) {
                track.height = (int) unsigned(data);
            }
        }
    }

    private static String sampleMimeType(Track track) {
        String codec = track.codecId == null ? "" : track.codecId;
        if (codec.equals("V_VP8")) {
            return "video/x-vnd.on2.vp8";
        } else if (codec.equals("V_VP9")) {
            return "video/x-vnd.on2.vp9";
        } else if (codec.equals("V_MPEG4/ISO/AVC")) {
            return "video/avc";
        } else if (codec.equals("A_OPUS")) {
            return "audio/opus";
        } else if (codec.equals("A_VORBIS")) {
            return "audio/vorbis";
        } else if (codec.equals("A_AAC")) {
            return "audio/mp4a-latm";
        } else if (codec.equals("S_TEXT/UTF8")) {
            return "application/x-subrip";
        } else if (codec.startsWith("D_WEBVTT")) {
            return "text/vtt";
        }
        // A codec not listed above still yields a track here; ExoPlayer's extractor leaves out
        // tracks whose codec it does not support.
        return track.type == 1 ? "video/x-unknown" : track.type == 2 ? "audio/x-unknown" : null;
    }

    private static long unsigned(byte[] data) {
        long value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Reads an EBML variable-length integer whose first byte is already in scratch[0] (for an id) or is read now
     * (for a size). Ids keep their length marker; sizes lose it, and an all-ones size (unknown) gives -1.
     */
    private long readVarint(ExtractorInput input, boolean isId) throws IOException, InterruptedException {
        if (!isId && !input.readFully(scratch, 0, 1)) {
            throw new ParserException("Truncated element");
        }
        int first = scratch[0] & 0xFF;
        int length = Integer.numberOfLeadingZeros(first) - 23;
        if (length < 1 || length > 8) {
            throw new ParserException("Bad EBML varint");
        }
        if (length > 1) {
            input.readFully(scratch, 1, length - 1);
        }
        long value = isId ? first : first & (0xFF >> length);
        boolean allOnes = value == (0xFF >> length);
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (scratch[i] & 0xFF);
            allOnes &= (scratch[i] & 0xFF) == 0xFF;
        }
        return !isId && allOnes ? -1 : value;
    }
}
