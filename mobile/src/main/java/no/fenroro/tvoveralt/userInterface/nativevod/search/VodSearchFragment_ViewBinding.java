/*
 * Binds VodSearchFragment's three view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type, failing if one is
 * missing. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException. VodSearchFragment's check of recyclerView for null relies on this
 * clearing.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class VodSearchFragment_ViewBinding implements Unbinder {
  private VodSearchFragment target;

  public VodSearchFragment_ViewBinding(VodSearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", FrameLayout.class);
    target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", TextView.class);
  }

  @Override
  public void unbind() {
    VodSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingSpinner = null;
    target.emptySearch = null;
  }
}
