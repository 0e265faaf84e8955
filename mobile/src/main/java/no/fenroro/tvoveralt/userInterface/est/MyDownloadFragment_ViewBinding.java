/*
 * Binds MyDownloadFragment's listView and noAssetFound to views found by id in the inflated
 * layout, and clears both fields on unbind. The required-view lookup fails when an id is missing
 * or has the wrong view type. unbind works once; a second call throws IllegalStateException
 * because the target has already been cleared.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class MyDownloadFragment_ViewBinding implements Unbinder {
  private MyDownloadFragment target;

  public MyDownloadFragment_ViewBinding(MyDownloadFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.noAssetFound = Utils.findRequiredViewAsType(source, R.id.noAssetFound, "field 'noAssetFound'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noAssetFound = null;
  }
}
