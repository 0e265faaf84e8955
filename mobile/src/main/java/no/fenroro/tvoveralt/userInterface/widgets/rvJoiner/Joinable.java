package no.fenroro.tvoveralt.userInterface.widgets.rvJoiner;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One part of the list built by {@link RvJoiner}. Positions and view types are the part's own
 * ("real") ones; the joiner maps them to the joined adapter.
 */
public interface Joinable {

    int getItemCount();

    int getItemViewType(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int realType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Called once when the part is added; the callback tells the joiner its items changed.
     */
    void setOnChangedCallback(Runnable onChanged);
}
