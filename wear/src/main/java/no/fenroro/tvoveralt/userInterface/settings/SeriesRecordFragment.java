/*
 * Shows the rules in a titled list and opens ManageEventRuleActivity for the rule the user taps.
 * The tap handler always puts the rule's program name and id into the intent. If the rule has a
 * program, it adds the program's id, start and end times and channel. Without a program, it adds
 * the rule's own channel id and name. getInstance hands out one shared instance, which onDestroy
 * releases.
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
import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.StbRule;
import no.fenroro.tvoveralt.businessLogic.TvProgram;

public class SeriesRecordFragment extends Fragment {

    private static final String TAG = "SeriesRecordFragment";
    /**
     * The single instance returned by getInstance.
     */
    private static SeriesRecordFragment fragment;

    public SeriesRecordAdapter seriesRecordAdapter;
    private String title;
    @BindView(R.id.lv_records)
    ListView lvRecords;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private static final String TITLE = "no.fenroro.tvoveralt.fragment.title";

    /**
     * Creates the instance on first use; each call replaces its arguments with a bundle holding
     * only the new title.
     */
    public static SeriesRecordFragment getInstance(String title) {
        if (fragment == null) {
            fragment = new SeriesRecordFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // A missing title becomes an empty string; the title is shown upper-cased.
        title = getArguments().getString(TITLE, "").toUpperCase();
        seriesRecordAdapter = new SeriesRecordAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_seriesrecord, container, false);
        ButterKnife.bind(this, view);
        lvRecords.setAdapter(seriesRecordAdapter);
        lvRecords.setOnItemClickListener((parent, listView, position, id) -> {
            StbRule stbRule = seriesRecordAdapter.getItem(position);
            TvProgram tvProgram = stbRule.tvProgram;

            // The extra keys are plain string literals, so the receiving side must read exactly
            // the same strings.
            Intent programDetailIntent = new Intent(getActivity(), ManageEventRuleActivity.class);
            programDetailIntent.putExtra("no.fenroro.tvoveralt.program.name", stbRule.programName);
            programDetailIntent.putExtra("no.fenroro.tvoveralt.rule.id", stbRule.id);
            if (tvProgram != null) {
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.id", tvProgram.getProgramId());
                // Start and end times are sent as millisecond values from getMillis.
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.startTime", tvProgram.getStartTime().getMillis());
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.endTime", tvProgram.getEndTime().getMillis());
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.channel.id", tvProgram.getChannelId());
                // The channel name is added only when SessionInfo knows the channel; otherwise the
                // intent carries the channel id without a name.
                Channel channel = SessionInfo.getTvChannel(tvProgram.getChannelId());
                if (channel != null) {
                    programDetailIntent.putExtra("no.fenroro.tvoveralt.program.channel.name", channel.getChannelName());
                }
            } else if (stbRule.tvChannel != null) {
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.channel.id", stbRule.tvChannel.id);
                programDetailIntent.putExtra("no.fenroro.tvoveralt.program.channel.name", stbRule.tvChannel.name);
            }

            startActivity(programDetailIntent);
        });

        tvTitle.setText(title);

        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the shared instance only if it still refers to this fragment, so a newer instance
        // is not dropped.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

}
