package no.fenroro.tvoveralt.userInterface.widgets.rvJoiner;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters and single rows ({@link Joinable}s) into one RecyclerView adapter, in the
 * order they are added.
 */
public class RvJoiner {

    /**
     * Where a joined position lies: its part, the position inside the part and the part's own view
     * type.
     */
    public static class PositionInfo {
        public final Joinable joinable;
        public final int realPosition;
        public final int realType;

        PositionInfo(Joinable joinable, int realPosition, int realType) {
            this.joinable = joinable;
            this.realPosition = realPosition;
            this.realType = realType;
        }
    }

    private final boolean autoUpdate;
    private final List<Joinable> joinables = new ArrayList<>();
    // Joined view type n stands for the part and real type held at index n.
    private final List<Joinable> typeJoinables = new ArrayList<>();
    private final List<Integer> typeRealTypes = new ArrayList<>();
    private final JoinedAdapter adapter = new JoinedAdapter();

    /**
     * @param autoUpdate when true, changes of an added adapter refresh the joined adapter.
     */
    public RvJoiner(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void add(Joinable joinable) {
        joinables.add(joinable);
        if (autoUpdate) {
            joinable.setOnChangedCallback(adapter::notifyDataSetChanged);
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public PositionInfo getPositionInfo(int position) {
        int offset = position;
        for (Joinable joinable : joinables) {
            int count = joinable.getItemCount();
            if (offset < count) {
                return new PositionInfo(joinable, offset, joinable.getItemViewType(offset));
            }
            offset -= count;
        }
        throw new IndexOutOfBoundsException("No item at position " + position);
    }

    private class JoinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            int count = 0;
            for (Joinable joinable : joinables) {
                count += joinable.getItemCount();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            PositionInfo info = getPositionInfo(position);
            for (int i = 0; i < typeJoinables.size(); i++) {
                if (typeJoinables.get(i) == info.joinable && typeRealTypes.get(i) == info.realType) {
                    return i;
                }
            }
            typeJoinables.add(info.joinable);
            typeRealTypes.add(info.realType);
            return typeJoinables.size() - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return typeJoinables.get(viewType).onCreateViewHolder(parent, typeRealTypes.get(viewType));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PositionInfo info = getPositionInfo(position);
            info.joinable.onBindViewHolder(holder, info.realPosition);
        }
    }
}
