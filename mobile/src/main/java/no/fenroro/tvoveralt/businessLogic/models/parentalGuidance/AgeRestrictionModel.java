/*
 * Reads and writes the chosen parental age limit in SharedPreferences, moving from an older key to
 * ageRestrictionIndex2017, whose values match AgeRestriction indices.
 */
package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import android.content.SharedPreferences;

import java.util.List;

import javax.inject.Inject;

public class AgeRestrictionModel {

    private SharedPreferences sharedPreferences;

    @Inject
    public AgeRestrictionModel(SharedPreferences sharedPreferences) {

        this.sharedPreferences = sharedPreferences;
    }

    public AgeRestriction getRestriction() {
        AgeRestriction restriction;
        // A value under the old key wins while it exists: old 0 stays ALWAYS_RESTRICTION and old 3
        // becomes 4, TWELVE; the default 5 is never used because the key is known to exist.
        if(sharedPreferences.contains("ageRestrictionIndex")) {
            int index = sharedPreferences.getInt("ageRestrictionIndex", 5);
            if(index > 0) {
                //the legacy index is shifted by one against the current enum indices
                index += 1;
            }
            restriction = AgeRestriction.fromInt(index);
        } else {
            // With neither key stored the result is NO_RESTRICTION.
            restriction = AgeRestriction.fromInt(sharedPreferences.getInt("ageRestrictionIndex2017", AgeRestriction.NO_RESTRICTION.index));
        }

        return restriction;
    }

    public List<AgeRestriction> getAgeRestrictions() {
        return AgeRestriction.sorted();
    }

    public void setRestriction(AgeRestriction restriction) {
        // The old key must go, since getRestriction reads it first and would otherwise ignore the
        // new value.
        if(sharedPreferences.contains("ageRestrictionIndex")) {
            sharedPreferences.edit().remove("ageRestrictionIndex").apply();
        }

        sharedPreferences.edit().putInt("ageRestrictionIndex2017", restriction.index).apply();
    }
}
