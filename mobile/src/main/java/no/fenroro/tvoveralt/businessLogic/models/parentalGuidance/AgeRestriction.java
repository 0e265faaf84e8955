/*
 * Lists the parental age limits, each carrying a stored index, a string resource for its title and
 * an age; fromInt turns a stored index back into a limit.
 */
package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import java.util.Arrays;
import java.util.List;

import no.fenroro.tvoveralt.R;

public enum AgeRestriction {
    ALWAYS_RESTRICTION(0, R.string.age_always, -1),
    ZERO(1, R.string.age_zero, 0),
    SIX(2, R.string.age_six, 6),
    NINE(3, R.string.age_nine, 9),
    TWELVE(4, R.string.age_twelve, 12),
    FIFTEEN(5, R.string.age_fifteen, 15),
    NO_RESTRICTION(6, R.string.age_none, 100);

    public final int resourceIdTitle;
    public final int index;
    public final int age;

    private AgeRestriction(int index, int resourceIdTitle, int age) {
        this.index = index;
        this.resourceIdTitle = resourceIdTitle;
        this.age = age;
    }

    /**
     * Scans the constants for a matching index; an unknown value such as 9 or -1 falls back to
     * NO_RESTRICTION.
     */
    public static AgeRestriction fromInt(int value) {
        for (AgeRestriction restriction : values()) {
            if(value == restriction.index) {
                return restriction;
            }
        }

        return NO_RESTRICTION;
    }

    /**
     * Returns the limits in ascending index and age order, indices 0 to 6.
     */
    public static List<AgeRestriction> sorted() {
        return Arrays.asList(ALWAYS_RESTRICTION, ZERO, SIX, NINE, TWELVE, FIFTEEN, NO_RESTRICTION);
    }
}
