/*
 * Spinner adapter that lists the age restriction options held by AgeRestrictionModel. Each count
 * and item lookup reads the model's list again, so the rows always follow the model's current
 * list. The closed view and the dropdown rows both show the item's title, but they use different
 * layouts.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestriction;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;

public class AgeRestrictionAdapter extends BaseAdapter {

    private final AgeRestrictionModel ageRestrictionModel;
    private final LayoutInflater layoutInflater;

    @Inject
    public AgeRestrictionAdapter(AgeRestrictionModel ageRestrictionModel, LayoutInflater layoutInflater) {
        this.ageRestrictionModel = ageRestrictionModel;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        // Calls the model on every call and caches nothing.
        return this.ageRestrictionModel.getAgeRestrictions().size();
    }

    @Override
    public AgeRestriction getItem(int position) {
        return this.ageRestrictionModel.getAgeRestrictions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's ordinal as its id, so an option keeps the same id whatever its position
        // in the list.
        return this.getItem(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses convertView when the spinner supplies one. Otherwise it inflates a new view,
        // passing parent only so layout params resolve; the view is not attached here because the
        // spinner adds it itself.
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvSpinner);
        AgeRestriction ageRestriction = this.getItem(position);
        textView.setText(ageRestriction.resourceIdTitle);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Dropdown rows use their own layout, so the text view is looked up by a different id
            // than in getView.
            view = this.layoutInflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tvSpinnerDropDown);
        AgeRestriction ageRestriction = this.getItem(position);
        textView.setText(ageRestriction.resourceIdTitle);
        return view;
    }
}
