/*
 * A box rule, matched by action, rule type, program or id.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

public class StbRule {
	public String accountId;
	public String setTopBoxId;

	public String actionType;
	public String ruleType;
	public String programTitle;

	public int id;

	public StbTvProgram tvProgram;
	public StbTvChannel tvChannel;
}
