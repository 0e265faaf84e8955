/*
 * Wires the views of FrontFragment's front page layout into its package-visible fields, and nulls
 * them again on unbind. FrontFragment gets an instance through ButterKnife.bind in onViewCreated
 * and calls unbind in onDestroyView.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.frontpage;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;

public class FrontFragment_ViewBinding implements Unbinder {
  private FrontFragment target;

  /**
   * Each lookup is a required one: a view id missing from the source, or a view of a different
   * type, makes binding fail instead of leaving the field null.
   */
  public FrontFragment_ViewBinding(FrontFragment target, View source) {
    this.target = target;

    target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.front_promotion_container, "field 'promotionContainer'", RelativeLayout.class);
    target.promotionList = Utils.findRequiredViewAsType(source, R.id.front_promotion_list, "field 'promotionList'", ViewPager.class);
    target.myContentList = Utils.findRequiredViewAsType(source, R.id.front_my_content_list, "field 'myContentList'", RecyclerView.class);
    target.myContentContainer = Utils.findRequiredViewAsType(source, R.id.front_my_content_container, "field 'myContentContainer'", LinearLayout.class);
    target.tvMyContent = Utils.findRequiredViewAsType(source, R.id.front_tv_my_content, "field 'tvMyContent'", FenroroBoldTextView.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.front_category_container, "field 'categoryContainer'", LinearLayout.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.front_promotion_dots_layout, "field 'dotsLayout'", LinearLayout.class);
    target.promotionLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.front_promotion_loading_spinner, "field 'promotionLoadingSpinner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FrontFragment target = this.target;
    // A second unbind is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets FrontFragment drop its view references while the fragment itself
    // lives on; its callbacks then see null.
    target.promotionContainer = null;
    target.promotionList = null;
    target.myContentList = null;
    target.myContentContainer = null;
    target.tvMyContent = null;
    target.categoryContainer = null;
    target.dotsLayout = null;
    target.promotionLoadingSpinner = null;
  }
}
