/*
 * One decoder; only online boxes are listed, made default or checked for recording.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

public class StbSetTopBox {
	public String name;
	public String decoderId;
	public String accountId;

	public boolean isOnline;
	public boolean isRecordable;
}
