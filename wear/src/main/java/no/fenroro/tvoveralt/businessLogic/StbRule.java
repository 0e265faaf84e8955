/*
 * Holds a set-top box rule that targets either one program or, when no program is given, a channel
 * with a separately supplied program name.
 */
package no.fenroro.tvoveralt.businessLogic;

public class StbRule {
    public int id;
    public String accountId;
    public String actionType;
    public String ruleType;
    public String setTopBoxId;
    public TvProgram tvProgram;
    public String programName;
    public TvChannel tvChannel;

    public StbRule(int ruleId, String accountId, String actionType, String ruleType, String setTopBoxId, TvProgram tvProgram, TvChannel tvChannel, String programName) {
        this.id = ruleId;
        this.accountId = accountId;
        this.actionType = actionType;
        this.ruleType = ruleType;
        this.setTopBoxId = setTopBoxId;
        this.tvProgram = tvProgram;
        // With a program, programName comes from it and tvChannel stays null; without one, the
        // channel and the programName argument are kept. SessionInfo.findRuleByProgramId skips
        // rules of the second kind.
        if (tvProgram != null)
            this.programName = tvProgram.programName;
        else {
            this.tvChannel = tvChannel;
            this.programName = programName;
        }
    }

    @Override
    public String toString() {
        String result = String.format("ruleId: %d, programName: %s, tvProgram: %s, accountId: %s, actionType: %s, ruleType: %s, setTopBoxId: %s", id, programName, tvProgram, accountId, actionType, ruleType, setTopBoxId );
        return result;
    }
}
