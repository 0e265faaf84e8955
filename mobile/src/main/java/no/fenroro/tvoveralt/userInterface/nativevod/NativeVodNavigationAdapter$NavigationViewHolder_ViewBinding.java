/*
 * Looks up the container, tvTitle and ivCollapse views of one navigation row and stores them on a
 * NavigationViewHolder. unbind sets the three fields back to null and throws IllegalStateException
 * if it is called a second time.
 */
package no.fenroro.tvoveralt.userInterface.nativevod;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NativeVodNavigationAdapter$NavigationViewHolder_ViewBinding implements Unbinder {
  private NativeVodNavigationAdapter.NavigationViewHolder target;

  public NativeVodNavigationAdapter$NavigationViewHolder_ViewBinding(
      NativeVodNavigationAdapter.NavigationViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row layout lacks the view or it has another type; the quoted text
    // names the field in that failure.
    target.container = Utils.findRequiredViewAsType(source, 2131296541, "field 'container'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131296867, "field 'tvTitle'", TextView.class);
    target.ivCollapse = Utils.findRequiredViewAsType(source, 2131296487, "field 'ivCollapse'", ImageView.class);
  }

  @Override
  public void unbind() {
    NativeVodNavigationAdapter.NavigationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvTitle = null;
    target.ivCollapse = null;
  }
}
