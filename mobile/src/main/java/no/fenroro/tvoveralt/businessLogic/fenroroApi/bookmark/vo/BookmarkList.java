/*
 * Response body for a bookmark lookup. value holds one Asset per id, and each Asset maps a
 * bookmark type to a list of positions. getAllBookmarks flattens this into Bookmark objects that
 * carry the asset's id and use the map key as the type.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.Bookmark;

import org.joda.time.Duration;

public class BookmarkList extends FenroroValueResponse<List<BookmarkList.Asset>> {

    public List<Bookmark> getAllBookmarks() {
        List<Bookmark> result = new ArrayList<>();
        // value must be non-null here; an empty list gives an empty result.
        for (Asset asset : value) {
            result.addAll(asset.getBookmarks());
        }
        return result;
    }


    public static class Asset {
        public long fenroroId;
        public Map<String, List<Duration>> bookmarks;

        private List<Bookmark> getBookmarks() {
            List<Bookmark> result = new ArrayList<>();
            for (Map.Entry<String, List<Duration>> entry : bookmarks.entrySet()) {
                for (Duration duration : entry.getValue()) {
                    // Each duration becomes its own Bookmark, so a type with three positions
                    // yields three entries.
                    result.add(new Bookmark(fenroroId, entry.getKey(), duration));
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return String.format("Bookmark{fenroroId=%d, bookmarks=%s}", fenroroId, bookmarks);
        }

    }

    @Override
    public String toString() {
        return String.format("BookmarkList{status='%s', message='%s', messageCode='%s', value=%s}", status, message,  messageCode, value);
    }
}
