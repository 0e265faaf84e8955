package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import java.util.Arrays;
import java.util.List;

/**
 * Index is the stored value, and sorted() gives the display order. Age -1 sits below every real
 * age and 100 above it.
 */
public enum AgeRestriction {
    ALWAYS_RESTRICTION(0, 2131820590, -1),
    ZERO(1, 2131821124, 0),
    SIX(2, 2131820978, 6),
    NINE(3, 2131820907, 9),
    TWELVE(4, 2131821003, 12),
    FIFTEEN(5, 2131820816, 15),
    NO_RESTRICTION(6, 2131820911, 100);

    public final int resourceIdTitle;
    public final int index;
    public final int age;

    private AgeRestriction(int index, int resourceIdTitle, int age) {
        this.index = index;
        this.resourceIdTitle = resourceIdTitle;
        this.age = age;
    }

    /**
     * Any unknown index, such as 7 or -1, falls back to NO_RESTRICTION and never throws.
     */
    public static AgeRestriction fromInt(int value) {
        for (AgeRestriction restriction : values()) {
            if(value == restriction.index) {
                return restriction;
            }
        }

        return NO_RESTRICTION;
    }

    public static List<AgeRestriction> sorted() {
        return Arrays.asList(ALWAYS_RESTRICTION, ZERO, SIX, NINE, TWELVE, FIFTEEN, NO_RESTRICTION);
    }
}
