/*
 * Adds a public value field of type T to FenroroBaseGson responses.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroBaseGson;

public class FenroroValueResponse<T> extends FenroroBaseGson {
    public T value;
}
