// Stands in for ExoPlayer r2.4 SegmentBase and its kinds (plain stand-in): where a representation's initialization
// data and media segments are.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;

import java.util.List;

public abstract class SegmentBase {
    final RangedUri initialization;
    final long timescale;
    final long presentationTimeOffset;

    public SegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    public RangedUri getInitialization(Representation representation) {
        return initialization;
    }

    public long getPresentationTimeOffsetUs() {
        return presentationTimeOffset * 1000000 / timescale;
    }

    /** One segment: the whole resource, with an optional index (sidx) range. */
    public static class SingleSegmentBase extends SegmentBase {
        final long indexStart;
        final long indexLength;

        public SingleSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset,
                                 long indexStart, long indexLength) {
            super(initialization, timescale, presentationTimeOffset);
            this.indexStart = indexStart;
            this.indexLength = indexLength;
        }

        public RangedUri getIndex() {
            return indexLength <= 0 ? null : new RangedUri(null, indexStart, indexLength);
        }
    }

    public static final class SegmentTimelineElement {
        final long startTime;
        final long duration;

        public SegmentTimelineElement(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    /** Numbered segments, each of a fixed duration or as a SegmentTimeline lists them. */
    public abstract static class MultiSegmentBase extends SegmentBase {
        final int startNumber;
        final long duration;
        final List<SegmentTimelineElement> segmentTimeline;

        public MultiSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset,
                                int startNumber, long duration, List<SegmentTimelineElement> segmentTimeline) {
            super(initialization, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.duration = duration;
            this.segmentTimeline = segmentTimeline;
        }

        public int getFirstSegmentNum() {
            return startNumber;
        }

        public int getLastSegmentNum(long periodDurationUs) {
            if (segmentTimeline != null) {
                return startNumber + segmentTimeline.size() - 1;
            }
            if (periodDurationUs == C.TIME_UNSET || duration <= 0) {
                return DashSegmentIndex.INDEX_UNBOUNDED;
            }
            long durationUs = duration * 1000000 / timescale;
            return startNumber + (int) ((periodDurationUs + durationUs - 1) / durationUs) - 1;
        }

        long getSegmentTime(int sequenceNumber) {
            return segmentTimeline != null ? segmentTimeline.get(sequenceNumber - startNumber).startTime
                    : (long) (sequenceNumber - startNumber) * duration;
        }

        public abstract RangedUri getSegmentUrl(Representation representation, int sequenceNumber);
    }

    public static class SegmentList extends MultiSegmentBase {
        final List<RangedUri> mediaSegments;

        public SegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, int startNumber,
                           long duration, List<SegmentTimelineElement> segmentTimeline,
                           List<RangedUri> mediaSegments) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.mediaSegments = mediaSegments;
        }

        @Override
        public int getLastSegmentNum(long periodDurationUs) {
            return startNumber + mediaSegments.size() - 1;
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, int sequenceNumber) {
            return mediaSegments.get(sequenceNumber - startNumber);
        }
    }

    public static class SegmentTemplate extends MultiSegmentBase {
        final UrlTemplate initializationTemplate;
        final UrlTemplate mediaTemplate;

        public SegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset,
                               int startNumber, long duration, List<SegmentTimelineElement> segmentTimeline,
                               UrlTemplate initializationTemplate, UrlTemplate mediaTemplate) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
        }

        @Override
        public RangedUri getInitialization(Representation representation) {
            if (initializationTemplate == null) {
                return super.getInitialization(representation);
            }
            String uri = initializationTemplate.buildUri(representation.format.id, 0, representation.format.bitrate,
                    0);
            return new RangedUri(uri, 0, C.LENGTH_UNSET);
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, int sequenceNumber) {
            String uri = mediaTemplate.buildUri(representation.format.id, sequenceNumber,
                    representation.format.bitrate, getSegmentTime(sequenceNumber));
            return new RangedUri(uri, 0, C.LENGTH_UNSET);
        }
    }
}
