package no.fenroro.tvoveralt.businessLogic;

/**
 * One set-top box of the user, as listed under "/wear/stb/all_online_stb". setTopBoxId is the
 * decoder id the phone takes in "/wear/stb/select_default_stb/<decoderId>".
 */
public class SetTopBox {
    public int accountId;
    public String setTopBoxId;
    public String name;
    public boolean isOnline;
    public boolean isRecordable;

    public SetTopBox(int accountId, String setTopBoxId, String name, boolean isOnline, boolean isRecordable) {
        this.accountId = accountId;
        this.setTopBoxId = setTopBoxId;
        this.name = name;
        this.isOnline = isOnline;
        this.isRecordable = isRecordable;
    }

    @Override
    public String toString() {
        return String.format("setTopBoxId: %s, name: %s, accountId: %d, isOnline: %s, isRecordable: %s", setTopBoxId, name, accountId, isOnline, isRecordable);
    }
}
