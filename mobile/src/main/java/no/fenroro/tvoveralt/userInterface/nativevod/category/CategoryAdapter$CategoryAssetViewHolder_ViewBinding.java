/*
 * Connects a CategoryAdapter.CategoryAssetViewHolder to its row views. The constructor fills the
 * holder's four view fields from the inflated row, and unbind later clears them; unbind may run
 * only once.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class CategoryAdapter$CategoryAssetViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.CategoryAssetViewHolder target;

    public CategoryAdapter$CategoryAssetViewHolder_ViewBinding(CategoryAdapter.CategoryAssetViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so the row layout must hold all four views.
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
        target.coverText = Utils.findRequiredViewAsType(source, R.id.cover_text, "field 'coverText'", TextView.class);
        target.timeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'timeLeft'", TextView.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon_image, "field 'playIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.CategoryAssetViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverImage = null;
        target.coverText = null;
        target.timeLeft = null;
        target.playIcon = null;
    }
}
