/*
 * Holds the program guide for one channel and answers which program runs at a given time.
 * downloadProgramData fetches a window of programs from the API. On success it replaces the stored
 * list and notifies both the per-call listener and the stored EpgListener. The lookup methods then
 * read that list. currentProgram uses the time given to setCurrentTime, or the device clock while
 * none is set, and nextProgram and previousProgram step from that program.
 */
package no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide;

import timber.log.Timber;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Model used for retrieval and manipulation of Epg data
 */
public @Singleton class EpgModel {
    private FenroroAPI fenroroApi;
    private final String LOG_TAG = "epgModel";

    /**
     * Period takes hours, minutes, seconds and millis, so 3 hours gives 180 minutes here and 18
     * hours on the next line gives 1080.
     */
    private static final int MINUTES_IN_PAST = new Period(3, 0, 0, 0).toStandardMinutes().getMinutes();
    private static final int MINUTES_IN_FUTURE = new Period(18, 0, 0, 0).toStandardMinutes().getMinutes();
    /**
     * Replaced as a whole by each successful download, not merged. It is empty until the first
     * download, so time lookups return null until then.
     */
    private ArrayList<GetChillEPG.TVChannel.TVProgram> tvPrograms = new ArrayList<>();

    /**
     * Null means getTvProgram uses the device clock instead.
     */
    private DateTime currentTime;
    /**
     * Only one listener is stored; setEpgListener replaces it.
     */
    private EpgListener epgListener;

    /**
     * Holds the negated value given to setMaxScrollBackMinutes. Because the field is public,
     * writing it directly skips the negation.
     */
    public int maxScrollBackMinutes;

    @Inject public EpgModel() {
        fenroroApi = FenroroApplication.get().getFenroroApi();
    }

    public void setCurrentTime(DateTime currentTime)
    {
        this.currentTime = currentTime;
    }

    /**
     * The result arrives through the callbacks, not a return value. The failure callback only
     * logs, so the list stays unchanged and no listener is called.
     */
    public void downloadProgramData(String channelId, EpgListener listener)
    {
        Timber.d(String.format("downloadProgramData(channelId: %s) Minutes in past: %d - Minutes in future: %d", channelId, MINUTES_IN_PAST, MINUTES_IN_FUTURE));

        String countryCode = FenroroApiManager.getInstance().countryCode;

        fenroroApi.getChillEPG(channelId, 3, countryCode, MINUTES_IN_PAST, MINUTES_IN_FUTURE, (GetChillEPG epg) -> {

            // Only the first channel of the response is read; an empty channel list throws
            // IndexOutOfBoundsException inside the callback.
            ArrayList<GetChillEPG.TVChannel.TVProgram> tvPrograms = epg.tvChannel.get(0).tvProgram;
            for (int i = 0; i < tvPrograms.size(); i++)
            {
                // Stamps each program with the channel's numeric id and name; a non-numeric id
                // makes parseInt throw NumberFormatException.
                tvPrograms.get(i).channelId = Integer.parseInt(epg.tvChannel.get(0).id); // Assumes the response contains only one channel.
                tvPrograms.get(i).channelName = epg.tvChannel.get(0).name;
            }

            // The field now points at a new list, so lists obtained earlier from getAllPrograms
            // keep the old data.
            this.tvPrograms = tvPrograms;

            // Both listeners are called, the per-call one first, and either may be null.
            if (listener != null)
                listener.programUpdated();

            if (epgListener != null)
                epgListener.programUpdated();

            Timber.d("downloadProgramData... Complete");
        }, (VolleyError error) -> {
            Timber.e("downloadProgramData... failed");
        });
    }

    public GetChillEPG.TVChannel.TVProgram currentProgram()
    {
        return getTvProgram(currentTime);
    }

    /**
     * Scans for the first program whose interval contains time, with the start inclusive and the
     * end exclusive. With programs 20:00–21:00 and 21:00–22:00, the time 21:00 matches the second.
     * Returns null when nothing covers the time.
     */
    public GetChillEPG.TVChannel.TVProgram getTvProgram(DateTime time) {
        // A null time falls back to now, which is what currentProgram does before setCurrentTime.
        if (time == null)
        {
            time = DateTime.now();
        }

        for (GetChillEPG.TVChannel.TVProgram program : tvPrograms) {
            DateTime startTime = program.getStartTime();
            DateTime endTime = program.getEndTime();

            if ((time.isAfter(startTime) || time.isEqual(startTime))  && time.isBefore(endTime))
            {
                return program;
            }
        }

        return null;
    }

    /**
     * currentProgram is recomputed on every pass and matched with equals. Returns the following
     * program, or the current one when it is last in the list.
     */
    public GetChillEPG.TVChannel.TVProgram nextProgram()
    {
        for (int i = 0; i < tvPrograms.size(); i++)
        {
            if (tvPrograms.get(i).equals(currentProgram()))
            {
                GetChillEPG.TVChannel.TVProgram program = null;
                try{
                    program = tvPrograms.get(i+1);
                }catch (IndexOutOfBoundsException e) {
                    program = tvPrograms.get(i);
                }
                return program;
            }
        }

        // No stored program matched, so the result of currentProgram is returned, which may be
        // null.
        Timber.e("nextProgram: couldn't retrieve any programs. Setting current program");
        return currentProgram();
    }

    /**
     * If the current program began more than one minute before currentTime, that program itself is
     * returned; otherwise the one before it is. Example: for a program starting at 20:00, a
     * currentTime of 20:05 returns that program, while 20:00:30 returns the earlier one.
     */
    public GetChillEPG.TVChannel.TVProgram previousProgram() {
        for (int i = 0; i < tvPrograms.size(); i++) {

            Timber.d(tvPrograms.get(i).name + " - " + tvPrograms.get(i).getStartTime());

            if (tvPrograms.get(i).equals(currentProgram())) {
                GetChillEPG.TVChannel.TVProgram program = null;

                Timber.d(tvPrograms.get(i).name + " - " + tvPrograms.get(i).getStartTime());

                try {
                    // Joda treats a null currentTime here as now.
                    if (tvPrograms.get(i).getStartTime().plusMinutes(1).isBefore(currentTime))
                    {
                        program = tvPrograms.get(i);
                    }
                    else {
                        program = tvPrograms.get(i - 1);
                    }
                } catch (IndexOutOfBoundsException e) {
                    program = tvPrograms.get(i);
                }
                return program;
            }
        }

        Timber.e("previousProgram: couldn't retrieve any programs. Setting current program");
        return currentProgram();
    }

    /**
     * Unlike getTvProgram, the start bound is exclusive here, so a time exactly at a program's
     * start does not match it. Returns 0 when nothing matches, the same value as a match on the
     * first program.
     */
    public int givenProgramIndex(DateTime time)
    {
        int programIndex = 0;
        for (int i = 0; i < tvPrograms.size(); i++)
        {
            DateTime startTime = tvPrograms.get(i).getStartTime();
            DateTime endTime = tvPrograms.get(i).getEndTime();

            if (time.isAfter(startTime) && time.isBefore(endTime))
            {
                programIndex = i;
                break;
            }
        }

        return programIndex;
    }

    /**
     * Returns the stored list itself, not a copy; a later download swaps in a new list rather than
     * changing this one.
     */
    public ArrayList<GetChillEPG.TVChannel.TVProgram> getAllPrograms()
    {
        return tvPrograms;
    }

    /**
     * Stored negated: 60 becomes -60, and getMaxScrollBackMinutes then returns -60.
     */
    public void setMaxScrollBackMinutes(int maxScrollBackMinutes)
    {
        this.maxScrollBackMinutes = maxScrollBackMinutes * -1;
    }

    /**
     * Builds a new list of the programs that start strictly after now minus maxScrollBackMinutes.
     * The clock is read again for each program, and the stored list is not changed.
     */
    public ArrayList<GetChillEPG.TVChannel.TVProgram> getAllProgramsWithinTimeFrame()
    {
        ArrayList<GetChillEPG.TVChannel.TVProgram> programs = new ArrayList<>();

        for (GetChillEPG.TVChannel.TVProgram program : tvPrograms)
        {
            DateTime programTime = program.getStartTime();
            if (programTime.isAfter(DateTime.now().minusMinutes(maxScrollBackMinutes)))
            {
                programs.add(program);
            }
        }

        return programs;
    }

    public int getMaxScrollBackMinutes()
    {
        return maxScrollBackMinutes;
    }

    /**
     * Only one listener is kept; after each successful download it is called after the per-call
     * listener.
     */
    public void setEpgListener(EpgListener listener)
    {
        this.epgListener = listener;
    }

    /**
     * Called only from the success callback of downloadProgramData.
     */
    public interface EpgListener {
        void programUpdated();
    }
}
