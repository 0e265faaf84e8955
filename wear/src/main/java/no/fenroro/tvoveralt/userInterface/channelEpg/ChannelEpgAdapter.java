package no.fenroro.tvoveralt.userInterface.channelEpg;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.TvProgram;

/**
 * Adapter for the listview for the Epg information for a particular channel.
 */
public class ChannelEpgAdapter extends BaseAdapter {
    private static final String TAG = "ChannelEpgAdapter";

    /**
     * A single field reassigned on every getView call, so it holds only the last row's holder.
     */
    private ViewHolder viewHolder;

    private ArrayList<TvProgram> tvPrograms = new ArrayList<>();
    private Context context;

    public ChannelEpgAdapter(Context context, int channelId) {
        this.context = context;
        // Keeps the list SessionInfo returns; updateItems later replaces the reference.
        tvPrograms = SessionInfo.getTvProgramsForChannel(channelId);
    }

    @Override
    public int getCount() {
        return tvPrograms.size();
    }

    @Override
    public TvProgram getItem(int position) {
        return tvPrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across updates.
        return position;
    }

    /**
     * Inflate the list item layout and fill it with the program at the given position.
     * The progress bar is only shown for the current program.
     * @param position the row position
     * @param convertView used for recycling views that are no longer visible (or null)
     * @param parent needed by the inflater
     * @return the view to be displayed
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If this was previously created, reuse it instead of creating a new one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passes parent for layout params but does not attach, since the ListView attaches the
            // row itself.
            convertView = inflater.inflate(R.layout.item_channel_epg_activity, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.programName = (TextView) convertView.findViewById(R.id.programName);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TvProgram program = getItem(position);

        String startTime = program.startTime;
        String programName = program.programName;

        viewHolder.startTime.setText(startTime);
        viewHolder.programName.setText(programName);

        // Recycled rows can come from the current program, so both progress and visibility are
        // reset on every bind.
        if (program.isCurrent()) {
            int tmpProgress = program.getProgress();
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(tmpProgress);
            Log.v(TAG, "VISIBLE PROGRESS " + programName);
        } else {
            viewHolder.progressBar.setProgress(0);
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            Log.v(TAG, "INVISIBLE PROGRESS " + programName);
        }

        return convertView;
    }

    /**
     * This is called everytime there is a new set of data.
     * @param newTvPrograms the new list of programs to show
     */
    public void updateItems(ArrayList<TvProgram> newTvPrograms) {
        // Replaces the list by reference, without copying. Callers post this to the UI thread
        // before notifying.
        tvPrograms = newTvPrograms;
        notifyDataSetChanged();
    }

    /**
     * Cache that store the current views from findViewById() calls
     * instead of always calling findViewById() in getView().
     */
    private static class ViewHolder{
        TextView startTime;
        TextView programName;
        ProgressBar progressBar;
    }
}
