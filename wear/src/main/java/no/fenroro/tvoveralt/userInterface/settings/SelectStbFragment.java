/*
 * Shows the online set-top boxes in a titled list and lets the user pick one as the default. A tap
 * reports the box id to the hosting activity through SelectStbListener, stores it in
 * SessionInfo.defaultStb and checks that row in the adapter. The fragment registers itself with
 * DataLayerBridge as the online-box listener. Its callbacks move to the UI thread and re-check the
 * row of the current default box. getInstance keeps one shared instance, which onDestroy releases.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.SetTopBox;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.OnlineStbListener;

public class SelectStbFragment extends Fragment implements OnlineStbListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The hosting activity must implement this; onAttach casts to it, so any other activity causes
     * a ClassCastException.
     */
    public interface SelectStbListener {
        public void onChooseSetTopBox(String setTopBoxId);
    }

    private static final String TAG = "SelectStbFragment";
    /**
     * The single instance handed out by getInstance; onDestroy clears it only while it still
     * refers to that same fragment.
     */
    private static SelectStbFragment fragment;

    public SelectStbAdapter selectStbAdapter;
    private String title;
    private SelectStbListener selectStbListener;
    @BindView(R.id.lv_settopboxes)
    ListView lvSetTopBoxes;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private static final String TITLE = "no.fenroro.tvoveralt.fragment.title";

    /**
     * Creates the instance on first use, then replaces its arguments with a fresh bundle holding
     * only the given title.
     */
    public static SelectStbFragment getInstance(String title) {
        if (fragment == null) {
            fragment = new SelectStbFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.selectStbListener = (SelectStbListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // A missing title becomes an empty string; the title is shown upper-cased.
        title = getArguments().getString(TITLE, "").toUpperCase();
        // Registering here runs before the view exists, which is why every callback checks that
        // selectStbAdapter is not null. onStart registers again after each stop.
        DataLayerBridge.getInstance().setOnlineStbListener(this);
        selectStbAdapter = new SelectStbAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_select_stb, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        lvSetTopBoxes.setAdapter(selectStbAdapter);
        // Order of steps: the activity is told first, then the default is stored, then the row is
        // checked and the list redrawn.
        lvSetTopBoxes.setOnItemClickListener((parent, listView, position, id) -> {
            SetTopBox setTopBox = selectStbAdapter.getItem(position);
            selectStbListener.onChooseSetTopBox(setTopBox.setTopBoxId);
            SessionInfo.defaultStb = setTopBox.setTopBoxId;
            selectStbAdapter.setSelectedPosition(position);
            selectStbAdapter.notifyDataSetChanged();
        });

        if (SessionInfo.defaultStb != null) {
            // setSelection only moves the list to the default box's row. Checking its radio button
            // is left to the data callbacks.
            lvSetTopBoxes.setSelection(SessionInfo.onlineStbs.indexOf(SessionInfo.findStb(SessionInfo.defaultStb)));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DataLayerBridge.getInstance().setOnlineStbListener(this);
    }

    @Override
    public void onStop() {
        // Passing null detaches this fragment while it is stopped; onStart attaches it again.
        DataLayerBridge.getInstance().setOnlineStbListener(null);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDataReady() {
        // The adapter and list are changed only on the UI thread, so the work is posted there
        // through runOnUiThread.
        getActivity().runOnUiThread(() -> {
            Log.v(TAG, "ready - notify change: " + SessionInfo.onlineStbs.size());

            // Set the default selected StB
            if (SessionInfo.defaultStb != null && selectStbAdapter != null) {
                // If the box found for the default id is not in onlineStbs, indexOf yields -1 and
                // no row is checked. For example, a default box at index 2 checks row 2.
                selectStbAdapter.setSelectedPosition(SessionInfo.onlineStbs.indexOf(SessionInfo.findStb(SessionInfo.defaultStb)));
                selectStbAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDataFailed(String payload) {

    }

    @Override
    public void onDataChanged() {
        getActivity().runOnUiThread(() -> {
            // Handles changed data the same way as onDataReady, re-deriving the checked row from
            // the current default.
            Log.v(TAG, "changed - notify change: " + SessionInfo.onlineStbs.size() + " - default: " + SessionInfo.defaultStb);

            // Set the default selected StB
            if (SessionInfo.defaultStb != null && selectStbAdapter != null) {
                selectStbAdapter.setSelectedPosition(SessionInfo.onlineStbs.indexOf(SessionInfo.findStb(SessionInfo.defaultStb)));
                selectStbAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void setDefaultStb(String stbId) {
        // Unlike the data callbacks, this uses the given id and leaves SessionInfo.defaultStb
        // unchanged.
        getActivity().runOnUiThread(() -> {
            if (selectStbAdapter != null) {
                selectStbAdapter.setSelectedPosition(SessionInfo.onlineStbs.indexOf(SessionInfo.findStb(stbId)));
                selectStbAdapter.notifyDataSetChanged();
            }
        });
    }

}
