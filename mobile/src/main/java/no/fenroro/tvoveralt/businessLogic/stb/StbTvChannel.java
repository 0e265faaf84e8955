/*
 * A channel's name and numeric id, used when a rule has no program.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

public class StbTvChannel {
	public String name;
	public int id;
}
