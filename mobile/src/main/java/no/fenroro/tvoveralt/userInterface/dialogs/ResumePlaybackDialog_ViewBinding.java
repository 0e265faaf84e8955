/*
 * Wires the ResumePlaybackDialog title text and its restart and resume buttons into the dialog's
 * fields, and sends clicks on the restart, resume and cancel buttons to the matching dialog
 * methods. The constructor looks up each view in source and throws when a required view is missing
 * or has the wrong type. It keeps each clickable view in a field so that unbind can remove its
 * listener later. unbind clears the dialog's fields, detaches all three listeners and drops the
 * target, and it may run only once.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class ResumePlaybackDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; a null value means the bindings have already been cleared.
   */
  private ResumePlaybackDialog target;

  private View view2131296319;

  private View view2131296320;

  private View view2131296308;

  public ResumePlaybackDialog_ViewBinding(final ResumePlaybackDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_restart_playback, "field 'restartPlaybackButton' and method 'onRestartPlayback'");
    target.restartPlaybackButton = Utils.castView(view, R.id.btn_restart_playback, "field 'restartPlaybackButton'", Button.class);
    view2131296319 = view;
    // The listener goes through the AppDynamics instrumentation hook rather than a direct
    // setOnClickListener, and the debouncing listener drops rapid repeat clicks.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartPlayback();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resume_playback, "field 'resumePlaybackButton' and method 'onResumePlayback'");
    target.resumePlaybackButton = Utils.castView(view, R.id.btn_resume_playback, "field 'resumePlaybackButton'", Button.class);
    view2131296320 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumePlayback();
      }
    });
    // The cancel button only gets a click handler; the dialog has no field for it, so unbind has
    // no field to clear for it.
    view = Utils.findRequiredView(source, R.id.btn_cancel_playback, "method 'onCancelPlayback'");
    view2131296308 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPlayback();
      }
    });
  }

  @Override
  public void unbind() {
    ResumePlaybackDialog target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.restartPlaybackButton = null;
    target.resumePlaybackButton = null;

    // Passing null removes the click listener, so the view no longer points back at the dialog.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296319, null);
    view2131296319 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296320, null);
    view2131296320 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296308, null);
    view2131296308 = null;
  }
}
