/*
 * Lists the reminder lead times, each with a stored index, a string resource for its title and a
 * length in minutes; fromInt maps a stored index back to a constant.
 */
package no.fenroro.tvoveralt.businessLogic.models.reminder;

import java.util.Arrays;
import java.util.List;

import no.fenroro.tvoveralt.R;

public enum ReminderTime {
    ONE(0, R.string.reminder_one_minute, 1),
    FIVE(1, R.string.reminder_five_minutes, 5),
    TEN(2, R.string.reminder_ten_minutes, 10),
    FIFTEEN(3, R.string.reminder_fifteen_minutes, 15),
    THIRTY(4, R.string.reminder_thirty_minutes, 30),
    SIXTY(5, R.string.reminder_one_hour, 60);

    public final int resourceIdTitle;
    public final int index;
    public final int timeInMinutes;

    private ReminderTime(int index, int resourceIdTitle, int timeInMinutes) {
        this.index = index;
        this.resourceIdTitle = resourceIdTitle;
        this.timeInMinutes = timeInMinutes;
    }

    /**
     * Any index outside 0 to 5 falls back to ONE; for example, fromInt(7) gives the one-minute
     * reminder.
     */
    public static ReminderTime fromInt(int value) {
        for (ReminderTime reminderTime : values()) {
            if(value == reminderTime.index) {
                return reminderTime;
            }
        }

        return ONE;
    }

    /**
     * Shortest to longest, matching index order.
     */
    public static List<ReminderTime> sorted() {
        return Arrays.asList(ONE, FIVE, TEN, FIFTEEN, THIRTY, SIXTY);
    }
}
