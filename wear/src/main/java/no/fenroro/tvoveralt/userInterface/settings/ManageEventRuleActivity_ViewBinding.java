/*
 * Binds the views of a ManageEventRuleActivity to its fields and sends clicks on four image
 * buttons to the activity's handler methods. The constructor looks up each required view under the
 * source view, casts it to its widget type and stores it on the target. For each button it also
 * keeps the view in a private field, so that unbind can later detach that button's click listener.
 * unbind resets every bound field to null, and it may run only once: a second call throws because
 * target is already null.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;

public class ManageEventRuleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which also marks the
   * binding as cleared.
   */
  private ManageEventRuleActivity target;

  /**
   * Kept only so unbind can remove the click listener from the record-program button.
   */
  private View view2131361875;

  private View view2131361876;

  private View view2131361872;

  private View view2131361874;

  @UiThread
  public ManageEventRuleActivity_ViewBinding(ManageEventRuleActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageEventRuleActivity_ViewBinding(final ManageEventRuleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ibRecordProgram, "field 'ibRecordProgram' and method 'onClickedProgramRecording'");
    target.ibRecordProgram = Utils.castView(view, R.id.ibRecordProgram, "field 'ibRecordProgram'", ImageButton.class);
    view2131361875 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedProgramRecording(p0);
      }
    });
    target.tvRecordProgram = Utils.findRequiredViewAsType(source, R.id.tvRecordProgram, "field 'tvRecordProgram'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibRecordSeries, "field 'ibRecordSeries' and method 'onClickedSeriesRecording'");
    target.ibRecordSeries = Utils.castView(view, R.id.ibRecordSeries, "field 'ibRecordSeries'", ImageButton.class);
    view2131361876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSeriesRecording(p0);
      }
    });
    target.tvRecordSeries = Utils.findRequiredViewAsType(source, R.id.tvRecordSeries, "field 'tvRecordSeries'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibAutotune, "field 'ibAutotune' and method 'onClickedSwitchToChannel'");
    target.ibAutotune = Utils.castView(view, R.id.ibAutotune, "field 'ibAutotune'", ImageButton.class);
    view2131361872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSwitchToChannel(p0);
      }
    });
    target.tvAutotune = Utils.findRequiredViewAsType(source, R.id.tvAutotune, "field 'tvAutotune'", TextView.class);
    // The layout id ibNotification is bound to the field ibReminder; the names differ, but this is
    // the pairing the activity's fields receive.
    view = Utils.findRequiredView(source, R.id.ibNotification, "field 'ibReminder' and method 'onClickedNotification'");
    target.ibReminder = Utils.castView(view, R.id.ibNotification, "field 'ibReminder'", ImageButton.class);
    view2131361874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedNotification(p0);
      }
    });
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageEventRuleActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may belong to a
    // rebound activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibRecordProgram = null;
    target.tvRecordProgram = null;
    target.ibRecordSeries = null;
    target.tvRecordSeries = null;
    target.ibAutotune = null;
    target.tvAutotune = null;
    target.ibReminder = null;
    target.tvNotification = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    view2131361875.setOnClickListener(null);
    view2131361875 = null;
    view2131361876.setOnClickListener(null);
    view2131361876 = null;
    view2131361872.setOnClickListener(null);
    view2131361872 = null;
    view2131361874.setOnClickListener(null);
    view2131361874 = null;
  }
}
