/*
 * Holds a channel's int id and name as public fields set by the constructor.
 */
package no.fenroro.tvoveralt.businessLogic;

public class TvChannel {
    public int id;
    public String name;
    public TvChannel(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
