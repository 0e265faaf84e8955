/*
 * Fills DescriptionActivity's three text fields from required views in its window and wires the
 * manageEventsOrRules view to onClickedTvFunctions through a debouncing listener. unbind clears
 * the fields and that listener, and a second call throws.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

/**
 * Binds the title, time and description texts of DescriptionActivity and routes the actions
 * button to onClickedTvFunctions.
 */
public class DescriptionActivity_ViewBinding implements Unbinder {
  private DescriptionActivity target;

  /**
   * Held only so that unbind can clear the click listener, because the activity keeps no field for
   * this view.
   */
  private View manageEventsOrRulesView;

  @UiThread
  public DescriptionActivity_ViewBinding(DescriptionActivity target) {
    // Looks up views in the decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescriptionActivity_ViewBinding(final DescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTimeInterval = Utils.findRequiredViewAsType(source, R.id.time_interval, "field 'tvTimeInterval'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    // A required lookup, so binding throws if the layout lacks manageEventsOrRules.
    view = Utils.findRequiredView(source, R.id.manageEventsOrRules, "method 'onClickedTvFunctions'");
    manageEventsOrRulesView = view;
    // The debouncing listener ignores further clicks until the main looper has run, so a quick
    // double tap calls onClickedTvFunctions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTvFunctions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTimeInterval = null;
    target.tvDescription = null;

    manageEventsOrRulesView.setOnClickListener(null);
    manageEventsOrRulesView = null;
  }
}
