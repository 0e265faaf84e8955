/*
 * Value with three final fields: an item id, a bookmark type string and a playback position as a
 * Joda Duration. BookmarkModel, BookmarkService and BookmarkList create it and read it.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark;

import org.joda.time.Duration;

public class Bookmark {

    public final long fenroroId;
    public final String type;
    public final Duration duration;

    public Bookmark(long fenroroId, String type, Duration duration) {
        this.fenroroId = fenroroId;
        this.type = type;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "Bookmark{" +
                "fenroroId=" + fenroroId +
                ", type='" + type + '\'' +
                ", duration=" + duration +
                '}';
    }
}
