// Stands in for ExoPlayer r2.4 FragmentedMp4Extractor (plain stand-in): walks the top-level MP4 boxes to the moov box
// and reads from it the duration (mvhd), the tracks (tkhd size, mdhd language, hdlr type, stsd sample type) and the
// DRM init data (pssh boxes). Media samples are skipped, not read.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class FragmentedMp4Extractor implements Extractor {
    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");
    private static final int MAX_MOOV_SIZE = 32 * 1024 * 1024;

    private long durationUs = C.TIME_UNSET;
    private final List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();

    private static final class Track {
        int id;
        int width = Format.NO_VALUE;
        int height = Format.NO_VALUE;
        String handler;
        String language;
        String sampleType;
    }

    @Override
    public boolean sniff(byte[] head) {
        if (head.length < 8) {
            return false;
        }
        String type = new String(head, 4, 4, StandardCharsets.ISO_8859_1);
        // Only the type of the first box is checked here; ExoPlayer's fragmented-MP4 sniffer also
        // checks the ftyp brands and turns down a file that has no mvex or moof box.
        return type.equals("ftyp") || type.equals("moov") || type.equals("styp") || type.equals("sidx");
    }

    @Override
    public Format[] readHeader(ExtractorInput input, Format manifestFormat) throws IOException, InterruptedException {
        byte[] header = new byte[16];
        try {
            while (input.readFully(header, 0, 8)) {
                ByteBuffer buffer = ByteBuffer.wrap(header);
                long size = buffer.getInt() & 0xFFFFFFFFL;
                String type = new String(header, 4, 4, StandardCharsets.ISO_8859_1);
                int headerSize = 8;
                if (size == 1) {
                    input.readFully(header, 8, 8);
                    size = buffer.getLong(8);
                    headerSize = 16;
                }
                if (type.equals("moov")) {
                    if (size == 0 || size - headerSize > MAX_MOOV_SIZE) {
                        throw new ParserException("Unsupported moov size: " + size);
                    }
                    byte[] moov = new byte[(int) (size - headerSize)];
                    input.readFully(moov, 0, moov.length);
                    try {
                        parseChildren(ByteBuffer.wrap(moov), null);
                    } catch (RuntimeException e) {
                        throw new ParserException(e);
                    }
                    break;
                }
                if (size == 0) {
                    break;
                }
                if (size < headerSize) {
                    throw new ParserException("Bad box size: " + size);
                }
                input.skipFully(size - headerSize);
            }
        } finally {
            input.close();
        }
        DrmInitData drmInitData = schemeDatas.isEmpty() ? null : new DrmInitData(schemeDatas);
        List<Format> formats = new ArrayList<>();
        for (Track track : tracks) {
            // With a manifest format, the parsed track fields give way to a copy of the manifest
            // format; ExoPlayer keeps the parsed sample format and takes only a few fields, such
            // as id and language, from the manifest.
            if (manifestFormat != null) {
                formats.add(manifestFormat.copyWithDrmInitData(
                        drmInitData != null ? drmInitData : manifestFormat.drmInitData));
                continue;
            }
            String sampleType = MimeTypes.getMediaMimeType(track.sampleType);
            boolean video = "vide".equals(track.handler);
            boolean audio = "soun".equals(track.handler);
            formats.add(new Format(String.valueOf(track.id), video ? "video/mp4" : audio ? "audio/mp4"
                    : "application/mp4", sampleType, track.sampleType, Format.NO_VALUE,
                    video ? track.width : Format.NO_VALUE, video ? track.height : Format.NO_VALUE, Format.NO_VALUE,
                    Format.NO_VALUE, Format.NO_VALUE, track.language, drmInitData));
        }
        if (formats.isEmpty() && manifestFormat != null) {
            formats.add(manifestFormat.copyWithDrmInitData(
                    drmInitData != null ? drmInitData : manifestFormat.drmInitData));
        }
        return formats.toArray(new Format[0]);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    private void parseChildren(ByteBuffer data, Track track) throws ParserException {
        while (data.remaining() >= 8) {
            int start = data.position();
            long size = data.getInt() & 0xFFFFFFFFL;
            byte[] typeBytes = new byte[4];
            data.get(typeBytes);
            String type = new String(typeBytes, StandardCharsets.ISO_8859_1);
            if (size < 8 || size > data.limit() - start) {
                throw new ParserException("Bad " + type + " box size: " + size);
            }
            ByteBuffer payload = ((ByteBuffer) data.duplicate().position(start + 8).limit(start + (int) size))
                    .slice();
            data.position(start + (int) size);
            if (type.equals("trak")) {
                Track child = new Track();
                tracks.add(child);
                parseChildren(payload, child);
            } else if (CONTAINERS.contains(type)) {
                parseChildren(payload, track);
            } else {
                parseLeaf(type, payload, track, data.array(), data.arrayOffset() + start, (int) size);
            }
        }
    }

    private void parseLeaf(String type, ByteBuffer payload, Track track, byte[] box, int boxOffset, int boxSize) {
        int version = payload.get(0) & 0xFF;
        switch (type) {
            case "mvhd": {
                long timescale = payload.getInt(version == 1 ? 20 : 12) & 0xFFFFFFFFL;
                long duration = version == 1 ? payload.getLong(24) : payload.getInt(16) & 0xFFFFFFFFL;
                if (timescale > 0 && duration > 0 && duration != 0xFFFFFFFFL) {
                    durationUs = duration * 1000000L / timescale;
                }
                break;
            }
            case "pssh": {
                long msb = payload.getLong(4);
                long lsb = payload.getLong(12);
                schemeDatas.add(new DrmInitData.SchemeData(new UUID(msb, lsb), "video/mp4",
                        Arrays.copyOfRange(box, boxOffset, boxOffset + boxSize)));
                break;
            }
            case "tkhd":
                if (track != null) {
                    track.id = payload.getInt(version == 1 ? 20 : 12);
                    int sizeOffset = version == 1 ? 88 : 76;
                    // Width and height come from the tkhd presentation size here; ExoPlayer reads
                    // them from the video sample entry inside stsd.
                    track.width = payload.getInt(sizeOffset) >> 16;
                    track.height = payload.getInt(sizeOffset + 4) >> 16;
                }
                break;
            case "mdhd":
                if (track != null) {
                    int code = payload.getShort(version == 1 ? 32 : 20) & 0x7FFF;
                    track.language = "" + (char) (((code >> 10) & 0x1F) + 0x60)
                            + (char) (((code >> 5) & 0x1F) + 0x60) + (char) ((code & 0x1F) + 0x60);
                }
                break;
            case "hdlr":
                if (track != null) {
                    track.handler = fourCc(payload, 8);
                }
                break;
            case "stsd":
                if (track != null && payload.limit() >= 16) {
                    // Only the first sample entry's type is kept, so protected tracks give encv or
                    // enca; ExoPlayer reads the original type from the entry's sinf box.
                    track.sampleType = fourCc(payload, 12);
                }
                break;
            default:
                break;
        }
    }

    private static String fourCc(ByteBuffer buffer, int offset) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
