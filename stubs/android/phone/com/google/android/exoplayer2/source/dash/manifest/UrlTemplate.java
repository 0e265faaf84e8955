// Stands in for ExoPlayer r2.4 UrlTemplate (plain stand-in): a DASH SegmentTemplate URL with $RepresentationID$,
// $Number$, $Bandwidth$ and $Time$ (each with an optional %0Nd format) and $$.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Locale;

public final class UrlTemplate {
    private final String template;

    private UrlTemplate(String template) {
        this.template = template;
    }

    public static UrlTemplate compile(String template) {
        return new UrlTemplate(template);
    }

    public String buildUri(String representationId, int segmentNumber, int bandwidth, long time) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < template.length()) {
            int start = template.indexOf('$', index);
            if (start == -1) {
                builder.append(template, index, template.length());
                break;
            }
            int end = template.indexOf('$', start + 1);
            if (end == -1) {
                builder.append(template, index, template.length());
                break;
            }
            builder.append(template, index, start);
            String identifier = template.substring(start + 1, end);
            String format = "%01d";
            int formatStart = identifier.indexOf('%');
            if (formatStart != -1) {
                format = identifier.substring(formatStart);
                identifier = identifier.substring(0, formatStart);
            }
            switch (identifier) {
                case "":
                    builder.append('$');
                    break;
                case "RepresentationID":
                    builder.append(representationId);
                    break;
                case "Number":
                    builder.append(String.format(Locale.US, format, segmentNumber));
                    break;
                case "Bandwidth":
                    builder.append(String.format(Locale.US, format, bandwidth));
                    break;
                case "Time":
                    builder.append(String.format(Locale.US, format, time));
                    break;
                // An unknown identifier is copied as it stands, $ signs included; ExoPlayer
                // instead rejects such a template with IllegalArgumentException when it is
                // compiled.
                default:
                    builder.append(template, start, end + 1);
                    break;
            }
            index = end + 1;
        }
        return builder.toString();
    }
}
