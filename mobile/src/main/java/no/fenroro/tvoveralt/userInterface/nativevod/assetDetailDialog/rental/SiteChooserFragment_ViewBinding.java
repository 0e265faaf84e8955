/*
 * View binding for SiteChooserFragment: the constructor looks up the site container in the
 * inflated view and assigns it to the fragment, and unbind clears that field and forgets the
 * fragment.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.rental;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class SiteChooserFragment_ViewBinding implements Unbinder {
  private SiteChooserFragment target;

  public SiteChooserFragment_ViewBinding(SiteChooserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or it is not a
    // LinearLayout.
    target.siteContainer = Utils.findRequiredViewAsType(source, R.id.site_container, "field 'siteContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SiteChooserFragment target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siteContainer = null;
  }
}
