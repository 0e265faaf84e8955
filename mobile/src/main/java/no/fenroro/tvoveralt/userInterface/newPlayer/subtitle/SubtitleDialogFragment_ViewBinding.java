/*
 * Connects SubtitleDialogFragment to its layout. The constructor looks up five views into the
 * fragment's fields and wires the disable and cancel buttons to onDisableSubtitle and onBtnCancel.
 * unbind reverses this by nulling the fields and clearing both click listeners, and it may run
 * only once per binding.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.subtitle;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class SubtitleDialogFragment_ViewBinding implements Unbinder {
  private SubtitleDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from the disable-subtitle button. The next
   * field does the same for the cancel button.
   */
  private View view2131296302;

  private View view2131296308;

  public SubtitleDialogFragment_ViewBinding(final SubtitleDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.lvSubtitles = Utils.findRequiredViewAsType(source, R.id.lvSubtitles, "field 'lvSubtitles'", ListView.class);
    target.offSubtitlesButton = Utils.findRequiredView(source, R.id.rlOffLayout, "field 'offSubtitlesButton'");
    target.noSubtitlesView = Utils.findRequiredView(source, R.id.rlNoSubtitles, "field 'noSubtitlesView'");
    view = Utils.findRequiredView(source, R.id.DisableSubtitleButton, "method 'onDisableSubtitle'");
    view2131296302 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // run onDisableSubtitle twice.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableSubtitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.bCancel, "method 'onBtnCancel'");
    view2131296308 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SubtitleDialogFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.lvSubtitles = null;
    target.offSubtitlesButton = null;
    target.noSubtitlesView = null;

    // Setting a null listener detaches the buttons, so they no longer call into the fragment after
    // its views are released.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296302, null);
    view2131296302 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296308, null);
    view2131296308 = null;
  }
}
