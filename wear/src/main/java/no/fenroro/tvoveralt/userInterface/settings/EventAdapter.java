/*
 * Feeds a ListView with one row for each entry of the shared SessionInfo.stbEvents list. The list
 * is read afresh on every call, so the count and the items follow whatever it holds at that
 * moment. getView reuses recycled rows through a ViewHolder kept in the view's tag, then fills in
 * the name, the start time and a type icon.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.StbEvent;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EventAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Hours and minutes on a 24-hour clock, e.g. 20:05.
     */
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");
    private static final String TAG = "EventAdapter";

    public EventAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StbEvent getItem(int i) {
        return SessionInfo.stbEvents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return SessionInfo.stbEvents.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder stored in its tag below, so its child
        // views need no new lookup.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // attachToRoot is false because the ListView adds the row itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_event, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        StbEvent stbEvent =  getItem(i);
        viewHolder.tvEventName.setText(stbEvent.name);
        viewHolder.tvEventName.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvEventTime.setText(stbEvent.tvProgram.startTime);

        // Record events get the series icon when they have a rule and the single-recording icon
        // when they don't. The match ignores case, so "RECORD" counts too.
        if (stbEvent.hasRule && stbEvent.eventType.equalsIgnoreCase("Record")) {
            viewHolder.tvEventType.setImageResource(R.mipmap.series_red_mdpi);
        } else if(!stbEvent.hasRule && stbEvent.eventType.equalsIgnoreCase("Record")){
            viewHolder.tvEventType.setImageResource(R.mipmap.record_single_red);
        }
        // Autotune events get the channel-switch icon. An event type cannot match both words, so
        // this check never overrides the Record branch.
        if (stbEvent.eventType.equalsIgnoreCase("Autotune")) {
            viewHolder.tvEventType.setImageResource(R.mipmap.channel_zap);
        }

        return view;
    }

    static
    class ViewHolder {
        @BindView(R.id.iv_eventType)
        ImageView tvEventType;
        @BindView(R.id.tv_eventTime)
        TextView tvEventTime;
        @BindView(R.id.tv_eventName)
        TextView tvEventName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
