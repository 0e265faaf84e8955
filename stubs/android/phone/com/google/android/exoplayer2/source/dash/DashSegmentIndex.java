// Stands in for ExoPlayer r2.4 DashSegmentIndex (plain stand-in).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

public interface DashSegmentIndex {
    int INDEX_UNBOUNDED = -1;

    int getFirstSegmentNum();

    int getLastSegmentNum(long periodDurationUs);

    RangedUri getSegmentUrl(int segmentNum);
}
