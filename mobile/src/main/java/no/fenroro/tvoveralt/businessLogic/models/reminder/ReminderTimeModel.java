/*
 * Keeps the chosen reminder lead time in SharedPreferences as its ReminderTime index under
 * reminderTimeIndex.
 */
package no.fenroro.tvoveralt.businessLogic.models.reminder;

import android.content.SharedPreferences;

import java.util.List;

import javax.inject.Inject;

public class ReminderTimeModel {

    private SharedPreferences sharedPreferences;

    @Inject
    public ReminderTimeModel(SharedPreferences sharedPreferences) {

        this.sharedPreferences = sharedPreferences;
    }

    public ReminderTime getReminderTimer() {
        // With nothing stored this returns FIVE; a stored index outside 0 to 5 comes back as ONE
        // through fromInt.
        int index = sharedPreferences.getInt("reminderTimeIndex", ReminderTime.FIVE.index);

        return ReminderTime.fromInt(index);
    }

    public List<ReminderTime> getReminderTimers() {
        return ReminderTime.sorted();
    }


    public void setReminderTime(ReminderTime reminderTime) {

        sharedPreferences.edit().putInt("reminderTimeIndex", reminderTime.index).apply();
    }
}
