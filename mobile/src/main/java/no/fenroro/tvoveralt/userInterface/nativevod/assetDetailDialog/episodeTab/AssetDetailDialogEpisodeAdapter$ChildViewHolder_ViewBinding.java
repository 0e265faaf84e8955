/*
 * Binds the nine views of one episode detail row to the fields of a ChildViewHolder, and clears
 * them again. The constructor looks up each view by id in the given root view and casts it to the
 * field's type. unbind nulls every field and the stored target, so it may run only once per
 * binding.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class AssetDetailDialogEpisodeAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private AssetDetailDialogEpisodeAdapter.ChildViewHolder target;

  public AssetDetailDialogEpisodeAdapter$ChildViewHolder_ViewBinding(AssetDetailDialogEpisodeAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the row layout must contain all nine ids.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", FenroroTextView.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", FenroroTextView.class);
    target.rentButton = Utils.findRequiredViewAsType(source, R.id.rent_button, "field 'rentButton'", FenroroTextView.class);
    target.downloadContainer = Utils.findRequiredViewAsType(source, R.id.downloadContainer, "field 'downloadContainer'", RelativeLayout.class);
    target.rlDownloadButton = Utils.findRequiredViewAsType(source, R.id.rlDownloadButton, "field 'rlDownloadButton'", RelativeLayout.class);
    target.tvDownloadText = Utils.findRequiredViewAsType(source, R.id.tvDownloadText, "field 'tvDownloadText'", FenroroTextView.class);
    target.ivDownloadButton = Utils.findRequiredViewAsType(source, R.id.ivDownloadButton, "field 'ivDownloadButton'", ImageView.class);
    target.tvDownloadProgress = Utils.findRequiredViewAsType(source, R.id.tvDownloadProgress, "field 'tvDownloadProgress'", FenroroTextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AssetDetailDialogEpisodeAdapter.ChildViewHolder target = this.target;
    // A second unbind call ends here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views.
    target.tvDescription = null;
    target.buyButton = null;
    target.rentButton = null;
    target.downloadContainer = null;
    target.rlDownloadButton = null;
    target.tvDownloadText = null;
    target.ivDownloadButton = null;
    target.tvDownloadProgress = null;
    target.downloadProgressBar = null;
  }
}
