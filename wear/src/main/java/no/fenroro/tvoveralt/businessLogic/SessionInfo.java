/*
 * Keeps session data in static fields shared by all callers: ticket, default box, channels, EPGs,
 * current and next programs, logos, online boxes, events, rules and reminders. The lists are
 * CopyOnWriteArrayLists, so the loops in the lookups walk a snapshot that later writes do not
 * disturb; the maps are plain HashMaps. Lookups scan linearly and return null, an empty list or 0
 * when nothing matches. Within this class only updateEpgList changes data, replacing an EPG by
 * channel id.
 */
package no.fenroro.tvoveralt.businessLogic;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionInfo {
    private static final String TAG = "SessionInfo";

    public static String sessionTicket = "";
    public static String defaultStb;
    public static List<Channel> channels = new CopyOnWriteArrayList<>();

    public static List<Epg> epgList = new CopyOnWriteArrayList<>();

    /**
     * Keyed by channel id; the int arguments of the getters below are boxed to Integer, and get
     * returns null for a channel with no entry.
     */
    public static HashMap<Integer, TvProgram> currentPrograms = new HashMap<>();
    public static HashMap<Integer, TvProgram> nextPrograms = new HashMap<>();
    public static HashMap<Integer, Bitmap> logoMap = new HashMap<>();

    public static List<SetTopBox> onlineStbs = new CopyOnWriteArrayList<>();
    public static List<StbEvent> stbEvents = new CopyOnWriteArrayList<>();
    public static List<StbRule> stbRules = new CopyOnWriteArrayList<>();
    public static List<Reminder> reminders = new CopyOnWriteArrayList<>();

    /**
     * The loop does not stop at a match, so if two EPGs share a channel id the last one wins; the
     * result is null when none matches or the list is null.
     */
    public static Epg findEpg(int channelId) {
        Epg epg = null;
        if (epgList != null) {
            for (Epg item : epgList) {
                if (item.getId() == channelId) {
                    epg = item;
                }
            }
        }
        return epg;
    }

    /**
     * Finds the channel's EPG first, then the program id inside it; the result is null if either
     * is missing.
     */
    public static TvProgram getTvProgram(int channelId, String programId) {
        Epg epg = findEpg(channelId);
        if (epg != null) {
            TvProgram program = epg.findProgram(programId);
            if (program != null) {
                return program;
            }
        }
        return null;
    }

    /**
     * Returns the first channel with this id, or null.
     */
    public static Channel getTvChannel(int channelId) {
        Channel channel = null;
        for (Channel ch : channels) {
            if (ch.getChannelId() == channelId) {
                channel = ch;
                break;
            }
        }
        return channel;
    }

    /**
     * Returns what the matching EPG's getTvPrograms gives, or a new empty list when no EPG has
     * this channel id, so this method never yields null itself.
     */
    public static ArrayList<TvProgram> getTvProgramsForChannel(int channelId) {
        for (Epg epg : epgList) {
            if (epg.getId() == channelId)
                return epg.getTvPrograms();
        }
        return new ArrayList<>();
    }

    /**
     * Reads the currentPrograms map rather than the clock, so the result can differ from
     * getCurrentFromEpg, which picks the program whose start is before now and whose end is after
     * now.
     */
    public static TvProgram getCurrentProgram(int channelId) {
        return currentPrograms.get(channelId);
    }

    public static TvProgram getCurrentFromEpg(int channelId) {
        for (Epg epg : epgList) {
            if (epg.getId() == channelId) {
                for (TvProgram program : epg.getTvPrograms()) {
                    if (program.isCurrent())
                        return program;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the current program in the channel's EPG list. The result is also 0
     * when the channel or a current program is not found, the same as when the first item is
     * current. Example: one program that ended before now, followed by one spanning now, gives 1.
     */
    public static int getCurrentProgramPosition(int channelId) {
        for (Epg epg : epgList) {
            if (epg.getId() == channelId) {
                for (int i = 0; i < epg.getTvPrograms().size(); i++) {
                    if (epg.getTvPrograms().get(i).isCurrent()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public static TvProgram getNextProgram(int channelId) {
        return nextPrograms.get(channelId);
    }

    /**
     * Replaces any EPG that has the same id. The new entry goes to the end of the list, so list
     * order changes on every update. A null list is recreated here. Synchronized, because the
     * cached load (on an io thread) and the phone's update can arrive at the same time.
     */
    public static synchronized void updateEpgList(Epg epg) {
        if (epgList != null) {
            boolean isReplaced = false;
            // Removing and adding inside this loop does not throw, because the iterator of a
            // CopyOnWriteArrayList walks the snapshot taken when the loop began, so the newly
            // added epg is not visited.
            for (Epg current : epgList) {
                if (current.getId() == epg.getId()) {
                    epgList.remove(current);
                    epgList.add(epg);
                    isReplaced = true;
                }
            }
            if (!isReplaced)
                epgList.add(epg);
        } else {
            epgList = new CopyOnWriteArrayList<>();
            epgList.add(epg);
        }
    }

    public static Bitmap getChannelLogo(int channelId) {
        return logoMap.get(channelId);
    }

    /**
     * Each box's setTopBoxId is dereferenced, so it must not be null, while a null argument simply
     * matches nothing. Every id checked is logged at verbose level.
     */
    public static SetTopBox findStb(String setTopBoxId) {
        SetTopBox found = null;
        for (SetTopBox stb : onlineStbs) {
            Log.v(TAG,"SETTOPBOX ID : "+ stb.setTopBoxId);
            if (stb.setTopBoxId.equals(setTopBoxId)){
                Log.v(TAG,"returning "+stb.setTopBoxId);
                found = stb;
                break;
            }
        }
        if (found==null)
        Log.v(TAG,"Did not find the setTopBox");
        return found;
    }

    /**
     * Returns the first event for this program whose eventType equals Record ignoring case, so
     * RECORD and record also match; findAutotuneByProgramId does the same for Autotune.
     */
    public static StbEvent findRecordByProgramId(String programId) {
        StbEvent found = null;
        for (StbEvent rule : stbEvents) {
            if (rule.tvProgram.programId.equals(programId) && rule.eventType.equalsIgnoreCase("Record")) {
                found = rule;
                break;
            }
        }
        return found;
    }

    public static StbEvent findAutotuneByProgramId(String programId) {
        StbEvent found = null;
        for (StbEvent rule : stbEvents) {
            if (rule.tvProgram.programId.equals(programId) && rule.eventType.equalsIgnoreCase("Autotune")) {
                found = rule;
                break;
            }
        }
        return found;
    }


    /**
     * Rules without a program are skipped; StbRule builds those when a channel is given instead.
     * Calling equals on programId means the argument must not be null.
     */
    public static StbRule findRuleByProgramId(String programId) {
        StbRule found = null;
        for (StbRule rule : stbRules) {
            if (rule.tvProgram == null)
                continue;

            if (programId.equals(rule.tvProgram.programId)) {
                found = rule;
                break;
            }
        }
        return found;
    }

    public static StbRule findRuleById(int ruleId) {
        StbRule found = null;
        for (StbRule rule : stbRules) {
            if (rule.id == ruleId) {
                found = rule;
                break;
            }
        }
        return found;
    }

    /**
     * Treats -1 for the channel or the time, and an empty program id, as missing and returns null
     * without scanning; otherwise all three fields must match exactly.
     */
    public static Reminder findReminder(int channelId, String programId, long dateTimeInMillis) {
        if(channelId == -1 || programId.isEmpty() || dateTimeInMillis == -1) {
            return null;
        }

        for(Reminder reminder : reminders) {
            if(reminder.channelId == channelId && reminder.programId.equals(programId) && reminder.dateTimeInMillis == dateTimeInMillis) {
                return reminder;
            }
        }
        return null;
    }
}
