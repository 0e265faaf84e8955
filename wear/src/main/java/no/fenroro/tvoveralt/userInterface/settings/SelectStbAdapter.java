/*
 * Feeds the online set-top boxes in SessionInfo.onlineStbs to a list view, showing each box as one
 * radio button. getView reuses a recycled row through the holder kept in its tag and tints the
 * button's compound drawables with the brand color. It checks the button only on the row equal to
 * selectedPosition, and it shows the box's name, or its id when the name is empty. The fragment
 * moves the checked row by calling setSelectedPosition and then notifyDataSetChanged to redraw the
 * list.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.SetTopBox;

public class SelectStbAdapter extends BaseAdapter {
    private static final String TAG = "SelectStbAdapter";
    /**
     * Static, so the checked row is shared by every adapter instance. The value -1 equals no
     * position, so no row is checked.
     */
    private static int selectedPosition = -1;
    private final Context context;

    static class ViewHolder {
        @BindView(R.id.rb_radio)
        RadioButton radioButton;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SelectStbAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            // A recycled row already carries the holder that was set as its tag when it was
            // inflated below, so no view lookups are repeated.
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the list view adds the row to itself.
            view = inflater.inflate(R.layout.item_select_stb, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        setTintColorForRadioButton(holder);

        SetTopBox setTopBox = getItem(pos);

        // Both branches are needed because a recycled row may still be checked from the position
        // it showed before.
        if (selectedPosition == pos) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        setSetTopBoxName(holder, setTopBox);
        return view;
    }

    private void setSetTopBoxName(ViewHolder holder, SetTopBox setTopBox) {
        // A box with an empty name falls back to setTopBoxId; name must not be null, or isEmpty
        // throws.
        if (setTopBox.name.isEmpty()) {
            holder.radioButton.setText(setTopBox.setTopBoxId);
        } else {
            holder.radioButton.setText(setTopBox.name);
        }
    }

    private void setTintColorForRadioButton(ViewHolder holder) {
        // getCompoundDrawables returns the left, top, right and bottom slots, and empty slots are
        // null, hence the check.
        for (Drawable drawable : holder.radioButton.getCompoundDrawables()) {
            if (drawable != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.brand));
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     *
     * @param index
     *            Position in the list of online set-top boxes
     * @return the set-top box at that position
     */
    @Override
    public SetTopBox getItem(int index) {
        // Reads the shared list on every call, so changes to SessionInfo.onlineStbs appear at the
        // next redraw.
        return SessionInfo.onlineStbs.get(index);
    }
    /**
     *
     * @return number of elements in the data array
     */
    @Override
    public int getCount() {
        return SessionInfo.onlineStbs.size();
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
