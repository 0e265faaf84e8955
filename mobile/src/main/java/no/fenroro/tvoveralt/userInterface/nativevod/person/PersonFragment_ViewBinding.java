/*
 * Butter Knife binding for PersonFragment. The constructor looks up three views in the inflated
 * layout and assigns them to the fragment's fields; findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind sets those fields and the stored target to null.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;

/**
 * Simple ViewBinding with Butterknife.
 */
public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FenroroBoldTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loadingSpinner, "field 'loadingSpinner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonFragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind, as onDestroyView
    // does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.loadingSpinner = null;
  }
}
