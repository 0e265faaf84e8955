// Stands in for ExoPlayer r2.4 DashUtil (plain stand-in): loads and parses a manifest through a DataSource.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class DashUtil {
    private DashUtil() {
    }

    public static DashManifest loadManifest(DataSource dataSource, String manifestUriString) throws IOException {
        Uri manifestUri = Uri.parse(manifestUriString);
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, new DataSpec(manifestUri));
        try {
            inputStream.open();
            // When the data source reports no URI, this stub parses against the requested manifest
            // URI; ExoPlayer r2.4 passes dataSource.getUri() to the parser as it is.
            Uri uri = dataSource.getUri() != null ? dataSource.getUri() : manifestUri;
            return new DashManifestParser().parse(uri, inputStream);
        } finally {
            inputStream.close();
        }
    }

    /** The first representation of the period's first adaptation set of the given track type, or null. */
    public static Representation getFirstRepresentation(Period period, int type) {
        int index = period.getAdaptationSetIndex(type);
        if (index == -1) {
            return null;
        }
        AdaptationSet adaptationSet = period.adaptationSets.get(index);
        return adaptationSet.representations.isEmpty() ? null : adaptationSet.representations.get(0);
    }
}
