/*
 * Pairs an account and box with an event type and a program, copying the program's name, start and
 * end into its own fields at construction.
 */
package no.fenroro.tvoveralt.businessLogic;

import org.joda.time.DateTime;

public class SetTopBoxEvent {
    public String accountId;
    public String setTopBoxId;
    public String name;
    public String type;
    public TvProgram program;
    public DateTime startTime;
    public DateTime endTime;

    /**
     * program must not be null; a later change to its programName does not reach name, while the
     * start and end are the same immutable Joda DateTime objects.
     */
    public SetTopBoxEvent(String accountId, String setTopBoxId, String type, TvProgram program) {
        this.accountId = accountId;
        this.setTopBoxId = setTopBoxId;
        this.name = program.programName;
        this.type = type;
        this.program = program;
        this.startTime = program.getStartTime();
        this.endTime = program.getEndTime();
    }

}
