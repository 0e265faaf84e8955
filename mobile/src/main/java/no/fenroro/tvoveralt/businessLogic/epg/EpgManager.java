/*
 * Looks up schedule data for one channel by reading the schedule list held by the shared API
 * manager on every call. getCurrentProgram and getNextProgram both find the program airing now
 * with the same test: start before now and end after now. getNextProgram then steps one place
 * further in that channel's program list. Between calls the class keeps nothing beyond the last
 * list reference it read.
 */
package no.fenroro.tvoveralt.businessLogic.epg;

import timber.log.Timber;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.TvSchedule;

public class EpgManager {

	ArrayList<TvSchedule.ScheduleList> epgList;

	 public EpgManager() {
	}

	/**
	 * Returns the first program, in list order, of the first matching channel whose start is
	 * before now and whose end is after now. Returns null when the channel is absent or nothing
	 * airs now. Both bounds are strict, so a program starting exactly now does not match.
	 */
	public TvSchedule.ScheduleList.TvProgram getCurrentProgram(int channelId) {

		TvSchedule.ScheduleList.TvProgram program = null;

		for (TvSchedule.ScheduleList tvSchedule : getEpgList()) {
			if (tvSchedule.tvChannel.id == channelId) {
				for (TvSchedule.ScheduleList.TvProgram tvProgram : tvSchedule.tvPrograms) {
					if (tvProgram.getStartTime().isBeforeNow() && tvProgram.getEndTime().isAfterNow()) {
						program = tvProgram;
						Timber.d("RETURNING PROGRAM");
						break;
					}
				}
				if (program != null) {
					break;
				}
			}
		}

		if (program == null) {
			Timber.d("RETURNING NULL");
		}

		return program;
	}

	/**
	 * Returns the entry after the currently airing one in the channel's list order. For example,
	 * if the current program sits at index 3 the result is index 4. Returns null when nothing airs
	 * now or the current program is the last one.
	 */
	public TvSchedule.ScheduleList.TvProgram getNextProgram(int channelId) {

		TvSchedule.ScheduleList.TvProgram program = null;

		for (TvSchedule.ScheduleList tvSchedule : getEpgList()) {
			if (tvSchedule.tvChannel.id == channelId) {
				for (TvSchedule.ScheduleList.TvProgram tvProgram : tvSchedule.tvPrograms) {
					if (tvProgram.getStartTime().isBeforeNow() && tvProgram.getEndTime().isAfterNow()) {
						int index = tvSchedule.tvPrograms.indexOf(tvProgram);
						// The current program may be the last one in the schedule
						if (index + 1 < tvSchedule.tvPrograms.size()) {
							program = tvSchedule.tvPrograms.get(index + 1);
						}
						return program;
					}
				}
			}
		}

		return program;
	}

	public ArrayList<TvSchedule.ScheduleList> getEpgList() {

		// Read on every call: each login replaces the API manager's list with a new one.
		this.epgList = FenroroApiManager.getInstance().scheduleProgramList;
		// A null source list is replaced by an empty one so callers can iterate without a null
		// check; the API manager's own field is left as it is.
		if (this.epgList == null) {
			this.epgList = new ArrayList<>();
		}

		return epgList;
	}

	/**
	 * Returns the first schedule whose channel id matches, or null.
	 */
	public TvSchedule.ScheduleList getEpg(int channelId) {
		for (TvSchedule.ScheduleList epg : getEpgList()) {
			if ((int) epg.tvChannel.id == channelId) {
				return epg;
			}
		}
		return null;
	}
}
