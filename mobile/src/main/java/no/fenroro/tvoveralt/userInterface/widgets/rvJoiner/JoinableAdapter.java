/*
 * Wraps a RecyclerView adapter as a Joinable. Counts, view types, holder creation and binding pass
 * straight through, so the part's real positions and types are the adapter's own. Every data
 * change the adapter reports comes out as one change callback.
 */
package no.fenroro.tvoveralt.userInterface.widgets.rvJoiner;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Puts all items of a RecyclerView adapter into an {@link RvJoiner}, with the adapter's own view
 * types.
 */
public class JoinableAdapter implements Joinable {

    private final RecyclerView.Adapter adapter;

    public JoinableAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int realType) {
        return adapter.onCreateViewHolder(parent, realType);
    }

    /**
     * The raw adapter type makes this call unchecked; the holder must be one that this same
     * adapter created for its type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void setOnChangedCallback(Runnable onChanged) {
        // Adds a new observer on each call. Inserts, removes, moves and range changes all reach
        // the callback as a plain change, and their positions and counts are dropped.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onChanged.run();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged.run();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged.run();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged.run();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged.run();
            }
        });
    }
}
