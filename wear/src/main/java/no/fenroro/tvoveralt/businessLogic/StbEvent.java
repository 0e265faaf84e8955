/*
 * Describes one event on a set-top box for a program, with name and times copied from that
 * program. SessionInfo finds these events by program id and by an eventType such as Record or
 * Autotune.
 */
package no.fenroro.tvoveralt.businessLogic;

import org.joda.time.DateTime;

public class StbEvent {
    public String name;
    public String accountId;
    public String setTopBoxId;
    public TvProgram tvProgram;
    public DateTime startTime;
    public DateTime endTime;
    public String eventType;
    public boolean hasRule;
    public int ruleId;

    /**
     * name, startTime and endTime are taken from tvProgram, which must not be null; this form
     * leaves hasRule false and ruleId 0.
     */
    public StbEvent(String name, String accountId, String setTopBoxId, TvProgram tvProgram, String eventType){
        this.name = tvProgram.programName;
        this.accountId = accountId;
        this.setTopBoxId = setTopBoxId;
        this.tvProgram = tvProgram;
        this.startTime = tvProgram.getStartTime();
        this.endTime = tvProgram.getEndTime();
        this.eventType = eventType;
    }

    /**
     * Copies the same values from tvProgram as above, and also records whether a rule is linked
     * and that rule's id.
     */
    public StbEvent(String accountId, String setTopBoxId, TvProgram tvProgram, String eventType, boolean hasRule, int ruleId) {
        this.name = tvProgram.programName;
        this.accountId = accountId;
        this.setTopBoxId = setTopBoxId;
        this.tvProgram = tvProgram;
        this.startTime = tvProgram.getStartTime();
        this.endTime = tvProgram.getEndTime();
        this.eventType = eventType;
        this.hasRule = hasRule;
        this.ruleId = ruleId;
    }

    @Override
    public String toString() {
        // tvProgram prints through TvProgram.toString, that is, as the program name.
        String result = String.format("name: %s, accountId: %s, setTopBoxId: %s, tvProgram: %s, eventType: %s, hasRule: %s, ruleId: %d", name, accountId, setTopBoxId, tvProgram, eventType, hasRule, ruleId);
        return result;
    }
}
