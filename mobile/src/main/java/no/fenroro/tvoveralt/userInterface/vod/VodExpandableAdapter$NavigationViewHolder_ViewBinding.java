/*
 * Connects a NavigationViewHolder to the views of one inflated list row and later releases them.
 * The constructor looks up the container, title and collapse-icon views by id, and fails if any is
 * absent or of the wrong type; unbind clears those fields.
 */
package no.fenroro.tvoveralt.userInterface.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class VodExpandableAdapter$NavigationViewHolder_ViewBinding implements Unbinder {
    private VodExpandableAdapter.NavigationViewHolder target;

    public VodExpandableAdapter$NavigationViewHolder_ViewBinding(VodExpandableAdapter.NavigationViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivCollapse = Utils.findRequiredViewAsType(source, R.id.ivCollapse, "field 'ivCollapse'", ImageView.class);
    }

    @Override
    public void unbind() {
        VodExpandableAdapter.NavigationViewHolder target = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.tvTitle = null;
        target.ivCollapse = null;
    }
}
