/*
 * Response whose value is a single Boolean; the bookmark add and remove requests both return it.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo;

public class BooleanResponse extends FenroroValueResponse<Boolean> {

    @Override
    public String toString() {
        return String.format("BooleanResponse{value=%s}", value);
    }
}
