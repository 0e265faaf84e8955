/*
 * Connects a MyDownloadAdapter.ViewHolder's view fields to the views inside one inflated item
 * layout, and later detaches them. The constructor looks up each field's id under the source view
 * and checks its type. unbind clears the holder's references so the layout is no longer held
 * through this object. Each binding object serves one holder, and unbind may run only once.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class MyDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyDownloadAdapter.ViewHolder target;

  public MyDownloadAdapter$ViewHolder_ViewBinding(MyDownloadAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type. The quoted field name only appears in that error message.
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.container_cover, "field 'coverContainer'", FrameLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.background_media_item, "field 'cover'", ImageView.class);
    target.playContainer = Utils.findRequiredViewAsType(source, R.id.container_play, "field 'playContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_vod, "field 'progressBar'", ProgressBar.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.vod_download_status, "field 'status'", TextView.class);
    target.statusWarning = Utils.findRequiredViewAsType(source, R.id.vod_download_status_warning, "field 'statusWarning'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.media_item_text_view_title, "field 'title'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.media_item_text_view_category, "field 'category'", TextView.class);
    target.synopsis = Utils.findRequiredViewAsType(source, R.id.media_item_text_view_synopsis, "field 'synopsis'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.button_refresh, "field 'refreshButton'", ImageButton.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.button_pause, "field 'pauseButton'", ImageButton.class);
    target.downloadSpeed = Utils.findRequiredViewAsType(source, R.id.vod_download_speed, "field 'downloadSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDownloadAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding drops its own reference even though the
    // holder is still reachable through the local variable.
    this.target = null;

    target.coverContainer = null;
    target.cover = null;
    target.playContainer = null;
    target.progressBar = null;
    target.status = null;
    target.statusWarning = null;
    target.title = null;
    target.category = null;
    target.synopsis = null;
    target.deleteButton = null;
    target.refreshButton = null;
    target.pauseButton = null;
    target.downloadSpeed = null;
  }
}
