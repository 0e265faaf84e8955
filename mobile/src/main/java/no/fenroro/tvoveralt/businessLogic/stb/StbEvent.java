/*
 * A scheduled action on a box; the manager checks type for Record or Autotune.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

public class StbEvent {
	public String accountId;
	public String setTopBoxId;
	public String type;

	public StbTvProgram tvProgram;
}
