/*
 * One entry of AssetDetail's stream list: a url plus int format and type codes, all printed by
 * toString.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

public class Stream {
    public String url;
    public int format;
    public int type;

    public Stream() {}

    @Override
    public String toString()
    {
        return String.format("Stream(url=%s, format=%s, type=%s)", url, format, type);
    }
}
