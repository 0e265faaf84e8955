/*
 * Lists the rules in SessionInfo.stbRules, one row per rule, each marked with a series icon.
 * getView reuses recycled rows through the holder stored in the view tag. It shows the name from
 * the rule's program when the rule has one, and the name stored on the rule otherwise. getItem and
 * getCount read the shared list directly, so the rows follow that list each time the list view
 * asks.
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
import no.fenroro.tvoveralt.businessLogic.StbRule;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SeriesRecordAdapter extends BaseAdapter {
    private static final String TAG = "EventAdapter";
    private final Context context;
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");

    static class ViewHolder {
        @BindView(R.id.tv_eventName)
        TextView tvEventName;
        @BindView(R.id.tv_eventTime)
        TextView tvEventTime;
        @BindView(R.id.iv_eventType)
        ImageView tvEventType;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SeriesRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            // A recycled row brings the holder that was set as its tag when it was first inflated.
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_event, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // get the data item for position
        StbRule stbRule = getItem(pos);

        // The program's own name wins; a rule with no program falls back to programName.
        if (stbRule.tvProgram != null) {
            holder.tvEventName.setText(stbRule.tvProgram.getProgramName());
        } else {
            holder.tvEventName.setText(stbRule.programName);
        }
        // Long names are cut at the end with an ellipsis rather than wrapped.
        holder.tvEventName.setEllipsize(TextUtils.TruncateAt.END);
        // Cleared on every bind so that a recycled row never keeps an earlier time text.
        holder.tvEventTime.setText("");
        holder.tvEventType.setImageResource(R.mipmap.series_red_mdpi);
        return view;
    }

    /**
     *
     * @param index
     *            Position in the list of rules
     * @return the rule at that position
     */
    @Override
    public StbRule getItem(int index) {
        // Throws IndexOutOfBoundsException if the shared list shrank since the list view last
        // asked getCount.
        return SessionInfo.stbRules.get(index);
    }
    /**
     *
     * @return number of elements in the data array
     */
    @Override
    public int getCount() {
        return SessionInfo.stbRules.size();
    }

    /**
     *
     * @param i
     *            Position
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }
}
