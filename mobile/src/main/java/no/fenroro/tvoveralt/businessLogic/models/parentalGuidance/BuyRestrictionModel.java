/*
 * Stores one boolean under the buyRestriction key in SharedPreferences and reads it back.
 */
package no.fenroro.tvoveralt.businessLogic.models.parentalGuidance;

import android.content.SharedPreferences;

import javax.inject.Inject;

public class BuyRestrictionModel {

    private SharedPreferences sharedPreferences;

    @Inject
    public BuyRestrictionModel(SharedPreferences sharedPreferences) {

        this.sharedPreferences = sharedPreferences;
    }

    public boolean getBuyRestriction() {
        // Reads false until setRestriction has stored a value.
        return sharedPreferences.getBoolean("buyRestriction", false);
    }

    public void setRestriction(boolean shouldRestrict) {
        // apply updates the in-memory value at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean("buyRestriction", shouldRestrict).apply();
    }
}
