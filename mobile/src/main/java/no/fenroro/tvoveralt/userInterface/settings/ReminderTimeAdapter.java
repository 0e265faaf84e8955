/*
 * Spinner adapter that lists the reminder lead-time options from ReminderTimeModel. Count and item
 * lookups read the model's list on every call, so the spinner follows the model's current list.
 * The closed view and the dropdown rows both show the item's title, but each uses its own layout
 * and text view id.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTime;
import no.fenroro.tvoveralt.businessLogic.models.reminder.ReminderTimeModel;

public class ReminderTimeAdapter extends BaseAdapter {

    private final ReminderTimeModel reminderTimeModel;
    private final LayoutInflater layoutInflater;

    @Inject
    public ReminderTimeAdapter(ReminderTimeModel reminderTimeModel, LayoutInflater layoutInflater) {
        this.reminderTimeModel = reminderTimeModel;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        // The list is fetched from the model on each call and nothing is cached.
        return this.reminderTimeModel.getReminderTimers().size();
    }

    @Override
    public ReminderTime getItem(int position) {
        return this.reminderTimeModel.getReminderTimers().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's ordinal as its id, so an option keeps the same id even if the list order
        // changes.
        return this.getItem(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates a view only when no recycled one is given. parent supplies layout params, but
        // the view is not attached because the spinner adds it.
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvSpinner);
        ReminderTime reminderTime = this.getItem(position);
        textView.setText(reminderTime.resourceIdTitle);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The dropdown layout differs from the closed layout, so its text view is found under
            // tvSpinnerDropDown.
            view = this.layoutInflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvSpinnerDropDown);
        ReminderTime reminderTime = this.getItem(position);
        textView.setText(reminderTime.resourceIdTitle);
        return view;
    }
}
