/*
 * Fills the category header holder's single view field from the inflated header row, and clears it
 * again when unbind is called.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;

/**
 * Binds the header holder's one field. category_header must exist and be an FenroroBoldTextView,
 * or binding throws.
 */
public class CategoryAdapter$CategoryHeaderViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.CategoryHeaderViewHolder target;

    public CategoryAdapter$CategoryHeaderViewHolder_ViewBinding(CategoryAdapter.CategoryHeaderViewHolder target, View source) {
        this.target = target;

        target.categoryHeader = Utils.findRequiredViewAsType(source, R.id.category_header, "field 'categoryHeader'", FenroroBoldTextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.CategoryHeaderViewHolder target = this.target;
        // Clearing target before the field means a second unbind fails here instead of touching
        // the holder again, and afterwards the holder no longer references the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryHeader = null;
    }
}
