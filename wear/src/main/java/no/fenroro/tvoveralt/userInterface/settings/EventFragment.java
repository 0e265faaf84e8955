/*
 * Shows a titled list of set-top-box events and opens ManageEventRuleActivity for the one that is
 * tapped. getInstance keeps a single static fragment: it creates it on first use and replaces its
 * arguments with the new title on every call. onDestroy drops that static reference only when it
 * still points at the instance being destroyed. onCreate reads the title and builds the adapter,
 * and onCreateView binds the views and attaches the adapter and the click handler.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.StbEvent;

public class EventFragment extends Fragment {
    private static final String TAG = "EventFragment";
    private static final String TITLE = "no.fenroro.tvoveralt.fragment.title";
    private static EventFragment fragment;
    private String title;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_events)
    ListView lvEvents;

    public EventAdapter eventAdapter;

    public static EventFragment getInstance(String titles) {

        if (fragment == null) {
            fragment = new EventFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, titles);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is shown in upper case, e.g. "recordings" becomes "RECORDINGS"; a missing
        // title becomes an empty string.
        title = getArguments().getString(TITLE, "").toUpperCase();

        eventAdapter = new EventAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        ButterKnife.bind(this, view);

        lvEvents.setAdapter(eventAdapter);
        lvEvents.setOnItemClickListener((parent, view1, position, id) -> {
            StbEvent stbEvent = eventAdapter.getItem(position);
            String programId = stbEvent.tvProgram.programId;
            Intent intent = new Intent(getActivity(), ManageEventRuleActivity.class);
            intent.putExtra("no.fenroro.tvoveralt.program.id", programId);
            // Start and end time are passed as epoch milliseconds taken from the event's own
            // times.
            intent.putExtra("no.fenroro.tvoveralt.program.startTime", stbEvent.startTime.getMillis());
            intent.putExtra("no.fenroro.tvoveralt.program.endTime", stbEvent.endTime.getMillis());
            intent.putExtra("no.fenroro.tvoveralt.program.channel.id", stbEvent.tvProgram.getChannelId());
            intent.putExtra("no.fenroro.tvoveralt.program.name", stbEvent.name);

            // The rule id is added only for events that have a rule, so its absence marks an event
            // without one.
            if (stbEvent.hasRule) {
                intent.putExtra("no.fenroro.tvoveralt.rule.id", stbEvent.ruleId);
            }

            startActivity(intent);
        });
        tvTitle.setText(title);

        return view;
    }

    @Override
    public void onDestroy() {
        // This guard keeps an older instance, when it is destroyed, from clearing a newer
        // singleton.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
}
