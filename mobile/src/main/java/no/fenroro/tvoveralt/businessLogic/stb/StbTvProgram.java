/*
 * Holds program data whose start and end times arrive as maps of named integer parts; the getters
 * turn them into Joda DateTime values and return the epoch when the map or any part is missing.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

import java.util.HashMap;

import org.joda.time.DateTime;

public class StbTvProgram {
	public String name;
	public String description;
	public String[] categories;
	public String id;

	public int channelId;

	public String seriesId;
	public String seriesSeasonId;
	public String seriesEpisodeId;

	/**
	 * Keys read are year, month, date, hour, minute and seconds, and Joda takes month as 1 to 12.
	 */
	public HashMap<String, Integer> startTime;
	public HashMap<String, Integer> endTime;

	public DateTime getStartTime() {
		DateTime startDateTime;

		try {
			startDateTime = new DateTime(startTime.get("year"), startTime.get("month"), startTime.get("date"), startTime.get("hour"), startTime.get("minute"), startTime.get("seconds"));
		}
		catch (NullPointerException e)
		{
			// Missing time parts fall back to the epoch
			startDateTime = new DateTime(0L);
		}

		return startDateTime;
	}

	public DateTime getEndTime() {
		DateTime endDateTime;

		// Only NullPointerException is caught, so an out-of-range part such as month 13 still
		// throws from Joda.
		try {
			endDateTime = new DateTime(endTime.get("year"), endTime.get("month"), endTime.get("date"), endTime.get("hour"), endTime.get("minute"), endTime.get("seconds"));
		}
		catch (NullPointerException e)
		{
			endDateTime = new DateTime(0L);
		}

		return endDateTime;
	}
}
