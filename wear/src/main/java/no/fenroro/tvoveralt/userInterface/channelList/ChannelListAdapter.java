/*
 * Fills a list with one row per channel from the shared static channel list in SessionInfo,
 * showing the channel logo, the current program with its progress and the next program. Rows are
 * recycled: a row is inflated only when no convertView is passed, and its child views are kept in
 * a ViewHolder stored as the row's tag. Every getView call reads SessionInfo afresh, so callers
 * refresh the rows by calling notifyDataSetChanged after that shared state changes.
 */
package no.fenroro.tvoveralt.userInterface.channelList;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Channel;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.TvProgram;

public class ChannelListAdapter extends BaseAdapter {

    private static final String TAG = "ChannelListAdapt";
    private Context context;
    /**
     * Points to the holder of the row being bound by the current getView call; it is overwritten
     * on every call, so it is valid only inside that call.
     */
    private ViewHolder viewHolder;

    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the shared list as it is at that moment, so positions passed to
        // getItem and getItemId must be within that list's current size.
        return SessionInfo.channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return SessionInfo.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the channel id, so click handlers receive the channel id as their id
        // argument.
        return SessionInfo.channels.get(position).getChannelId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_channel_list_activity, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logoCircle = (CircledImageView)convertView.findViewById(R.id.logoCircle);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // The progress drawable is set only when the row is inflated; recycled rows keep it.
            viewHolder.progressBar.setProgressDrawable(context.getDrawable(R.drawable.progressbar_style));
            viewHolder.currentProgram = (TextView)convertView.findViewById(R.id.currentProgram);
            viewHolder.nextProgram = (TextView)convertView.findViewById(R.id.nextProgram);
            convertView.setTag(viewHolder);
        }
        else {
            // For a recycled row, the holder comes back from the tag that was set when the row was
            // inflated.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        TvProgram currentProgram = getCurrentProgram(position);
        String displayText = context.getString(R.string.loading_data_key);

        // Until a current program is known, the row shows the loading text and a bar fixed at 50
        // in place of real progress.
        int progress = 50;
        if(currentProgram != null) {
            progress = currentProgram.getProgress();
            displayText = currentProgram.programName;
        }
        Channel channel = getItem(position);
        int channelId = channel.getChannelId();

        TvProgram next = SessionInfo.getNextProgram(channelId);
        if(next != null) {
            // For example, a next_key string of "Next" and a program named "News" give "Next
            // News".
            viewHolder.nextProgram.setText(context.getString(R.string.next_key) + " "+ next.getProgramName());
        } else {
            viewHolder.nextProgram.setText(context.getString(R.string.no_program_key));
        }
        // With no cached logo, the image view is cleared.
        if(SessionInfo.logoMap.containsKey(channelId)) {
            BitmapDrawable drawable = new BitmapDrawable(null, SessionInfo.getChannelLogo(channelId));
            viewHolder.logoCircle.setImageDrawable(drawable);
        } else {
            // A recycled row may still hold the logo of the channel it showed before, so the image
            // must be cleared explicitly.
            viewHolder.logoCircle.setImageDrawable(null);
        }
        viewHolder.currentProgram.setText(displayText);
        viewHolder.progressBar.setProgress(progress);
        return convertView;
    }

    /**
     * Returns null while SessionInfo.currentPrograms is not yet set and skips the lookup;
     * otherwise it looks up the current program by the channel id at this position.
     */
    private TvProgram getCurrentProgram(int position) {
        return (SessionInfo.currentPrograms != null)
                ? SessionInfo.getCurrentProgram(getItem(position).getChannelId()) : null;
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        CircledImageView logoCircle;
        TextView currentProgram;
        TextView nextProgram;
        ProgressBar progressBar;
    }
}
