/*
 * Second page of the main pager: it inflates its layout, lets ButterKnife attach the click
 * handler, and on a tap of ibSettings starts SettingsActivity from the hosting activity.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.settings.SettingsActivity;

/**
 * Second pager page, whose single button opens the settings.
 */
public class SettingsFragment extends Fragment {

    private static final String TAG = "SettingsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Hooks up the @OnClick handler through SettingsFragment_ViewBinding. The layout must
        // contain ibSettings.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ibSettings)
    public void onClickSettings() {
        Log.v(TAG, "onClickSettings()");
        // An explicit intent to SettingsActivity with no extras.
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }
}
