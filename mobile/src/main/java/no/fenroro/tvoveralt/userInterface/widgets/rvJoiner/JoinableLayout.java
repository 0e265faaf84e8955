/*
 * A one-row Joinable. Its count is always 1, and the row reports the same view type at any
 * position. The row is inflated from getLayoutResId, which a subclass can override. On bind, the
 * title goes into the category_header view when the layout has one.
 */
package no.fenroro.tvoveralt.userInterface.widgets.rvJoiner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import no.fenroro.tvoveralt.R;

/**
 * A single title row (the category header row) in an {@link RvJoiner}, reported with the given
 * view type.
 */
public class JoinableLayout implements Joinable {

    private final String title;
    private final int type;

    public JoinableLayout(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Subclasses override this to inflate a different row layout with the same binding.
     */
    protected int getLayoutResId() {
        return R.layout.category_list_header_item;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int realType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView titleView = holder.itemView.findViewById(R.id.category_header);
        // A layout without this view is bound without error and shows no title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Left empty because the title and count never change, so there is nothing to report.
     */
    @Override
    public void setOnChangedCallback(Runnable onChanged) {
    }
}
