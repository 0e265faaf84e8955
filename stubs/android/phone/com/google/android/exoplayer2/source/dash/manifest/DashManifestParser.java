// Stands in for ExoPlayer r2.4 DashManifestParser (plain stand-in): parses an MPD with the platform's DOM parser into
// the manifest classes: periods, adaptation sets, representations (formats, DRM scheme data from ContentProtection)
// and their SegmentBase / SegmentList / SegmentTemplate, inherited from the enclosing levels, with BaseURLs resolved.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.MimeTypes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

public class DashManifestParser {

    public DashManifestParser() {
    }

    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            document = factory.newDocumentBuilder().parse(inputStream);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
        Element mpd = document.getDocumentElement();
        if (!"MPD".equals(name(mpd))) {
            throw new ParserException("inputStream does not contain a valid media presentation description");
        }
        try {
            return parseMpd(mpd, uri.toString());
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new ParserException(e);
        }
    }

    private DashManifest parseMpd(Element mpd, String baseUrl) throws ParserException {
        boolean dynamic = "dynamic".equals(attr(mpd, "type"));
        long availabilityStartTime = parseDateTime(attr(mpd, "availabilityStartTime"));
        long duration = parseDuration(attr(mpd, "mediaPresentationDuration"));
        baseUrl = baseUrl(mpd, baseUrl);
        List<Period> periods = new ArrayList<>();
        long nextPeriodStartMs = dynamic ? C.TIME_UNSET : 0;
        for (Element periodElement : children(mpd, "Period")) {
            long startMs = parseDuration(attr(periodElement, "start"));
            if (startMs == C.TIME_UNSET) {
                // With no start attribute and no known end for the previous period, this stub
                // starts the period at 0 and keeps it; ExoPlayer r2.4 drops such a period as early
                // access in a dynamic manifest and throws a ParserException in a static one.
                startMs = nextPeriodStartMs != C.TIME_UNSET ? nextPeriodStartMs : 0;
            }
            long periodDurationMs = parseDuration(attr(periodElement, "duration"));
            nextPeriodStartMs = periodDurationMs == C.TIME_UNSET ? C.TIME_UNSET : startMs + periodDurationMs;
            periods.add(parsePeriod(periodElement, baseUrl, startMs));
        }
        // A static manifest whose duration cannot be found keeps C.TIME_UNSET here, while
        // ExoPlayer r2.4 throws a ParserException for it.
        if (!dynamic && duration == C.TIME_UNSET && nextPeriodStartMs != C.TIME_UNSET) {
            duration = nextPeriodStartMs;
        }
        if (periods.isEmpty()) {
            throw new ParserException("No periods found.");
        }
        return new DashManifest(availabilityStartTime, duration, parseDuration(attr(mpd, "minBufferTime")), dynamic,
                parseDuration(attr(mpd, "minimumUpdatePeriod")), parseDuration(attr(mpd, "timeShiftBufferDepth")),
                parseDuration(attr(mpd, "suggestedPresentationDelay")), periods);
    }

    private Period parsePeriod(Element period, String baseUrl, long startMs) {
        baseUrl = baseUrl(period, baseUrl);
        SegmentBase segmentBase = parseSegmentBase(period, null);
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        for (Element adaptationSet : children(period, "AdaptationSet")) {
            adaptationSets.add(parseAdaptationSet(adaptationSet, baseUrl, segmentBase));
        }
        return new Period(attr(period, "id"), startMs, adaptationSets);
    }

    private AdaptationSet parseAdaptationSet(Element set, String baseUrl, SegmentBase segmentBase) {
        baseUrl = baseUrl(set, baseUrl);
        segmentBase = parseSegmentBase(set, segmentBase);
        List<DrmInitData.SchemeData> schemeDatas = parseContentProtections(set);
        List<Representation> representations = new ArrayList<>();
        for (Element representation : children(set, "Representation")) {
            representations.add(parseRepresentation(representation, set, baseUrl, segmentBase, schemeDatas));
        }
        int type = trackType(attr(set, "contentType"));
        if (type == C.TRACK_TYPE_UNKNOWN && !representations.isEmpty()) {
            Format format = representations.get(0).format;
            type = MimeTypes.getTrackType(format.sampleMimeType);
            if (type == C.TRACK_TYPE_UNKNOWN) {
                type = MimeTypes.getTrackType(format.containerMimeType);
            }
        }
        String id = attr(set, "id");
        // A non-numeric id, such as "video1", gives ID_UNSET here; ExoPlayer r2.4 reads the id
        // with Integer.parseInt and fails on it.
        return new AdaptationSet(id != null && id.matches("\\d+") ? Integer.parseInt(id) : AdaptationSet.ID_UNSET,
                type, representations);
    }

    private Representation parseRepresentation(Element representation, Element set, String baseUrl,
                                               SegmentBase segmentBase, List<DrmInitData.SchemeData> setSchemeDatas) {
        baseUrl = baseUrl(representation, baseUrl);
        segmentBase = parseSegmentBase(representation, segmentBase);
        if (segmentBase == null) {
            segmentBase = new SegmentBase.SingleSegmentBase(null, 1, 0, 0, 0);
        }
        List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>(setSchemeDatas);
        schemeDatas.addAll(parseContentProtections(representation));
        String containerMimeType = inherited(representation, set, "mimeType");
        String codecs = inherited(representation, set, "codecs");
        String sampleMimeType = MimeTypes.getTrackType(containerMimeType) == C.TRACK_TYPE_TEXT ? containerMimeType
                : MimeTypes.getMediaMimeType(codecs);
        // This stub takes the value attribute as the channel count whatever its schemeIdUri;
        // ExoPlayer r2.4 reads it only for the 23003:3 audio channel configuration scheme and
        // gives NO_VALUE otherwise.
        Element channels = child(representation, "AudioChannelConfiguration");
        if (channels == null) {
            channels = child(set, "AudioChannelConfiguration");
        }
        Format format = new Format(attr(representation, "id"), containerMimeType, sampleMimeType, codecs,
                parseInt(attr(representation, "bandwidth")), parseInt(inherited(representation, set, "width")),
                parseInt(inherited(representation, set, "height")),
                parseFrameRate(inherited(representation, set, "frameRate")),
                channels == null ? Format.NO_VALUE : parseInt(attr(channels, "value")),
                parseInt(inherited(representation, set, "audioSamplingRate")), attr(set, "lang"),
                schemeDatas.isEmpty() ? null : new DrmInitData(schemeDatas));
        return Representation.newInstance(null, format, baseUrl, segmentBase);
    }

    private List<DrmInitData.SchemeData> parseContentProtections(Element parent) {
        List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
        for (Element protection : children(parent, "ContentProtection")) {
            String schemeIdUri = attr(protection, "schemeIdUri");
            if (schemeIdUri == null || !schemeIdUri.toLowerCase().startsWith("urn:uuid:")) {
                continue;
            }
            // This stub takes the UUID from schemeIdUri, so a malformed one ends in a
            // ParserException, and it still adds scheme data with null data when there is no pssh
            // child; ExoPlayer r2.4 takes the UUID from the pssh box and skips an element that has
            // no pssh data.
            UUID uuid = UUID.fromString(schemeIdUri.substring("urn:uuid:".length()));
            Element pssh = child(protection, "pssh");
            byte[] data = pssh == null ? null : Base64.decode(pssh.getTextContent().trim(), Base64.DEFAULT);
            schemeDatas.add(new DrmInitData.SchemeData(uuid, "video/mp4", data));
        }
        return schemeDatas;
    }

    /** The element's own SegmentBase, SegmentList or SegmentTemplate, filled in from the parent's; else the parent's. */
    private SegmentBase parseSegmentBase(Element element, SegmentBase parent) {
        Element single = child(element, "SegmentBase");
        Element list = child(element, "SegmentList");
        Element template = child(element, "SegmentTemplate");
        Element segment = single != null ? single : list != null ? list : template;
        if (segment == null) {
            return parent;
        }
        long timescale = parseLong(attr(segment, "timescale"), parent != null ? parent.timescale : 1);
        long offset = parseLong(attr(segment, "presentationTimeOffset"),
                parent != null ? parent.presentationTimeOffset : 0);
        RangedUri initialization = parseInitialization(child(segment, "Initialization"));
        if (initialization == null && parent != null) {
            initialization = parent.initialization;
        }
        if (single != null) {
            SegmentBase.SingleSegmentBase parentSingle = parent instanceof SegmentBase.SingleSegmentBase
                    ? (SegmentBase.SingleSegmentBase) parent : null;
            long indexStart = parentSingle != null ? parentSingle.indexStart : 0;
            long indexLength = parentSingle != null ? parentSingle.indexLength : 0;
            String indexRange = attr(segment, "indexRange");
            if (indexRange != null) {
                String[] range = indexRange.split("-");
                indexStart = Long.parseLong(range[0]);
                indexLength = Long.parseLong(range[1]) - indexStart + 1;
            }
            return new SegmentBase.SingleSegmentBase(initialization, timescale, offset, indexStart, indexLength);
        }
        SegmentBase.MultiSegmentBase parentMulti = parent instanceof SegmentBase.MultiSegmentBase
                ? (SegmentBase.MultiSegmentBase) parent : null;
        int startNumber = (int) parseLong(attr(segment, "startNumber"),
                parentMulti != null ? parentMulti.startNumber : 1);
        long duration = parseLong(attr(segment, "duration"), parentMulti != null ? parentMulti.duration : C.TIME_UNSET);
        List<SegmentBase.SegmentTimelineElement> timeline = parseSegmentTimeline(child(segment, "SegmentTimeline"));
        if (timeline == null && parentMulti != null) {
            timeline = parentMulti.segmentTimeline;
        }
        if (list != null) {
            List<RangedUri> segments = new ArrayList<>();
            for (Element url : children(segment, "SegmentURL")) {
                segments.add(rangedUri(attr(url, "media"), attr(url, "mediaRange")));
            }
            if (segments.isEmpty() && parent instanceof SegmentBase.SegmentList) {
                segments = ((SegmentBase.SegmentList) parent).mediaSegments;
            }
            return new SegmentBase.SegmentList(initialization, timescale, offset, startNumber, duration, timeline,
                    segments);
        }
        SegmentBase.SegmentTemplate parentTemplate = parent instanceof SegmentBase.SegmentTemplate
                ? (SegmentBase.SegmentTemplate) parent : null;
        String media = attr(segment, "media");
        String init = attr(segment, "initialization");
        UrlTemplate mediaTemplate = media != null ? UrlTemplate.compile(media)
                : parentTemplate != null ? parentTemplate.mediaTemplate : null;
        UrlTemplate initTemplate = init != null ? UrlTemplate.compile(init)
                : parentTemplate != null ? parentTemplate.initializationTemplate : null;
        return new SegmentBase.SegmentTemplate(initialization, timescale, offset, startNumber, duration, timeline,
                initTemplate, mediaTemplate);
    }

    private RangedUri parseInitialization(Element initialization) {
        return initialization == null ? null
                : rangedUri(attr(initialization, "sourceURL"), attr(initialization, "range"));
    }

    private static RangedUri rangedUri(String uri, String range) {
        long start = 0;
        long length = C.LENGTH_UNSET;
        if (range != null) {
            String[] parts = range.split("-");
            start = Long.parseLong(parts[0]);
            if (parts.length == 2) {
                length = Long.parseLong(parts[1]) - start + 1;
            }
        }
        return new RangedUri(uri, start, length);
    }

    private List<SegmentBase.SegmentTimelineElement> parseSegmentTimeline(Element timeline) {
        if (timeline == null) {
            return null;
        }
        List<SegmentBase.SegmentTimelineElement> elements = new ArrayList<>();
        long time = 0;
        for (Element s : children(timeline, "S")) {
            time = parseLong(attr(s, "t"), time);
            long duration = parseLong(attr(s, "d"), 0);
            // This stub raises a negative r, such as -1, to 0, so that S still gives one element;
            // ExoPlayer r2.4 adds 1 + r elements, which is none for -1.
            long repeat = Math.max(0, parseLong(attr(s, "r"), 0));
            for (long i = 0; i <= repeat; i++) {
                elements.add(new SegmentBase.SegmentTimelineElement(time, duration));
                time += duration;
            }
        }
        return elements;
    }

    private static int trackType(String contentType) {
        if ("video".equals(contentType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if ("audio".equals(contentType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if ("text".equals(contentType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    private static String baseUrl(Element element, String parentBaseUrl) {
        Element baseUrl = child(element, "BaseURL");
        return baseUrl == null ? parentBaseUrl : RangedUri.resolve(parentBaseUrl, baseUrl.getTextContent().trim());
    }

    private static String inherited(Element element, Element parent, String name) {
        String value = attr(element, name);
        return value != null ? value : attr(parent, name);
    }

    private static int parseInt(String value) {
        return value == null ? Format.NO_VALUE : Integer.parseInt(value.trim());
    }

    private static long parseLong(String value, long defaultValue) {
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    private static float parseFrameRate(String value) {
        if (value == null) {
            return Format.NO_VALUE;
        }
        String[] parts = value.split("/");
        return parts.length == 2 ? Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]) : Float.parseFloat(value);
    }

    /** An xs:duration in milliseconds, or C.TIME_UNSET. */
    private static long parseDuration(String value) {
        if (value == null) {
            return C.TIME_UNSET;
        }
        try {
            return DatatypeFactory.newInstance().newDuration(value.trim()).getTimeInMillis(new Date(0));
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad duration: " + value, e);
        }
    }

    /** An xs:dateTime (UTC when no zone is given) in milliseconds since the epoch, or C.TIME_UNSET. */
    private static long parseDateTime(String value) {
        if (value == null) {
            return C.TIME_UNSET;
        }
        try {
            XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(value.trim());
            if (calendar.getTimezone() == DatatypeConstants.FIELD_UNDEFINED) {
                calendar.setTimezone(0);
            }
            return calendar.toGregorianCalendar().getTimeInMillis();
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad date-time: " + value, e);
        }
    }

    private static String attr(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static String name(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private static Element child(Element parent, String name) {
        List<Element> children = children(parent, name);
        return children.isEmpty() ? null : children.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(name(node))) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
