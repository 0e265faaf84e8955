/*
 * Connects the info fragment's view fields to views found by id in an inflated layout, and clears
 * them again on unbind. The constructor assigns every field, and unbind nulls the same fields
 * together with the stored target.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.infoTab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

public class AssetDetailDialogInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private AssetDetailDialogInfoFragment target;

  /**
   * Each lookup is required and typed. A missing id, or a view of another class, fails here, and
   * the quoted field name goes into the failure's message. The layout must therefore contain all
   * ten views.
   */
  public AssetDetailDialogInfoFragment_ViewBinding(AssetDetailDialogInfoFragment target,
      View source) {
    this.target = target;

    target.coverImage = Utils.findRequiredViewAsType(source, R.id.ivCoverImage, "field 'coverImage'", ImageView.class);
    target.tvSynopsis = Utils.findRequiredViewAsType(source, R.id.tvSynopsis, "field 'tvSynopsis'", FenroroTextView.class);
    target.tvLongSynopsis = Utils.findRequiredViewAsType(source, R.id.tvLongSynopsis, "field 'tvLongSynopsis'", FenroroTextView.class);
    target.llLeftDetailRow = Utils.findRequiredViewAsType(source, R.id.llLeftDetailRow, "field 'llLeftDetailRow'", LinearLayout.class);
    target.llRightDetailRow = Utils.findRequiredViewAsType(source, R.id.llRightDetailRow, "field 'llRightDetailRow'", LinearLayout.class);
    target.llDirectorsRow = Utils.findRequiredViewAsType(source, R.id.llDirectorsRow, "field 'llDirectorsRow'", LinearLayout.class);
    target.llActorsRow = Utils.findRequiredViewAsType(source, R.id.llActorsRow, "field 'llActorsRow'", LinearLayout.class);
    target.relatedList = Utils.findRequiredViewAsType(source, R.id.related_assets_list, "field 'relatedList'", RecyclerView.class);
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.detail_container, "field 'detailContainer'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_stream_not_available_on_mobile_notice, "field 'tvNotice'", FenroroTextView.class);
  }

  @Override
  public void unbind() {
    AssetDetailDialogInfoFragment target = this.target;
    // The stored target also acts as the bound/unbound flag. It is nulled before the fields, so a
    // second unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.tvSynopsis = null;
    target.tvLongSynopsis = null;
    target.llLeftDetailRow = null;
    target.llRightDetailRow = null;
    target.llDirectorsRow = null;
    target.llActorsRow = null;
    target.relatedList = null;
    target.detailContainer = null;
    target.tvNotice = null;
  }
}
