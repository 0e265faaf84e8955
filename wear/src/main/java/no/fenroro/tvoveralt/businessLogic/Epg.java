package no.fenroro.tvoveralt.businessLogic;

import java.util.ArrayList;

/**
 * The programme guide of one channel, as the phone sends it under "/epg_<channelId>". The id is
 * the channel id.
 */
public class Epg {
    private ArrayList<TvProgram> tvPrograms;
    private int channelId;
    private String channelName;

    public Epg(ArrayList<TvProgram> tvPrograms, int channelId, String channelName) {
        this.tvPrograms = tvPrograms;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public int getId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public ArrayList<TvProgram> getTvPrograms() {
        return tvPrograms;
    }

    /**
     * Returns the first programme with this id, or null when there is none.
     */
    public TvProgram findProgram(String programId) {
        for (TvProgram program : tvPrograms) {
            if (program.programId != null && program.programId.equals(programId)) {
                return program;
            }
        }
        return null;
    }
}
