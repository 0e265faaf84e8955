/*
 * Holds a set-top box rule as plain public fields set as given by the constructor; here id is a
 * String, whereas StbRule uses an int.
 */
package no.fenroro.tvoveralt.businessLogic;

public class SetTopBoxRule {
    public String accountId;
    public String setTopBoxId;
    public String id;
    public String actionType;
    public String ruleType;
    public TvProgram tvProgram;

    public SetTopBoxRule(String accountId, String setTopBoxId, String id, String actionType, String ruleType, TvProgram tvProgram) {
        this.accountId = accountId;
        this.setTopBoxId = setTopBoxId;
        this.id = id;
        this.actionType = actionType;
        this.ruleType = ruleType;
        this.tvProgram = tvProgram;
    }

}
