package no.fenroro.tvoveralt.businessLogic.models.reminder;

import java.util.Arrays;
import java.util.List;

/**
 * Index is the stored value, and timeInMinutes runs from 1 to 60 in sorted() order.
 */
public enum ReminderTime {
    ONE(0, 2131820926, 1),
    FIVE(1, 2131820818, 5),
    TEN(2, 2131820997, 10),
    FIFTEEN(3, 2131820817, 15),
    THIRTY(4, 2131820998, 30),
    SIXTY(5, 2131820925, 60);

    public final int resourceIdTitle;
    public final int index;
    public final int timeInMinutes;

    private ReminderTime(int index, int resourceIdTitle, int timeInMinutes) {
        this.index = index;
        this.resourceIdTitle = resourceIdTitle;
        this.timeInMinutes = timeInMinutes;
    }

    /**
     * Any unknown index, such as 6 or -1, falls back to ONE.
     */
    public static ReminderTime fromInt(int value) {
        for (ReminderTime reminderTime : values()) {
            if(value == reminderTime.index) {
                return reminderTime;
            }
        }

        // This fallback differs from ReminderTimeModel's default of FIVE, which applies only when
        // nothing is stored.
        return ONE;
    }

    public static List<ReminderTime> sorted() {
        return Arrays.asList(ONE, FIVE, TEN, FIFTEEN, THIRTY, SIXTY);
    }
}
