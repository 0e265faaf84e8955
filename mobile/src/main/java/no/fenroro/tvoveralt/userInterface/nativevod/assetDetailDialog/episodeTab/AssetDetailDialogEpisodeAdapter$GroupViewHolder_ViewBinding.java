/*
 * Binds the five views of one episode header row to a GroupViewHolder and clears them on unbind.
 * The constructor resolves each id in the given root view. unbind nulls the target first, so a
 * repeated call throws instead of clearing twice.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class AssetDetailDialogEpisodeAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private AssetDetailDialogEpisodeAdapter.GroupViewHolder target;

  public AssetDetailDialogEpisodeAdapter$GroupViewHolder_ViewBinding(AssetDetailDialogEpisodeAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails the lookup with an exception naming the field.
    target.ivCollapse = Utils.findRequiredViewAsType(source, R.id.ivCollapse, "field 'ivCollapse'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FenroroTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", FenroroTextView.class);
    target.ivPlayEpisode = Utils.findRequiredViewAsType(source, R.id.ivPlayEpisode, "field 'ivPlayEpisode'", ImageView.class);
    target.flPlayEpisode = Utils.findRequiredViewAsType(source, R.id.flPlayEpisode, "field 'flPlayEpisode'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AssetDetailDialogEpisodeAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no references to the header's views.
    target.ivCollapse = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.ivPlayEpisode = null;
    target.flPlayEpisode = null;
  }
}
