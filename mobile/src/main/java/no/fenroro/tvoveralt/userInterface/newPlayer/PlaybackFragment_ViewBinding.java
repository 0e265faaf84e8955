/*
 * ButterKnife binding for PlaybackFragment. The constructor looks up the player control views in
 * the fragment's layout, stores them in the fragment's fields, and attaches debounced click
 * listeners that call the fragment's rewind, forward, info, subtitle and play methods. The
 * clickable views are also kept here so that unbind can remove their listeners and clear every
 * field. unbind may run only once.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.CustomSeekBar;

public class PlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private PlaybackFragment target;

  /**
   * The view fields are kept only so unbind can detach their click listeners.
   */
  private View view2131296313;

  private View view2131296321;

  private View view2131296312;

  private View view2131296323;

  private View view2131296317;

  public PlaybackFragment_ViewBinding(final PlaybackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field or method in that error.
    view = Utils.findRequiredView(source, R.id.btnLeft, "method 'rewindButton'");
    target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageView.class);
    view2131296313 = view;
    // The listener is set through InstrumentationCallbacks rather than directly on the view.
    // DebouncingOnClickListener drops rapid repeat clicks.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewindButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "method 'forwardButton'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageView.class);
    view2131296321 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInfo, "method 'infoButton'");
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", ImageView.class);
    view2131296312 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubtitle, "method 'subtitleButton'");
    target.btnSubtitle = Utils.castView(view, R.id.btnSubtitle, "field 'btnSubtitle'", ImageView.class);
    view2131296323 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtitleButton();
      }
    });
    // Optional: seekBar is null when the layout has no such view, so fragment code must check it
    // before use.
    target.seekBar = Utils.findOptionalViewAsType(source, R.id.seekBar, "field 'seekBar'", CustomSeekBar.class);
    // tvTime gets no listener, so there is no stored view to clean up for it.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'playButton'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    view2131296317 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playButton();
      }
    });
  }

  @Override
  public void unbind() {
    PlaybackFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.btnRight = null;
    target.btnInfo = null;
    target.btnSubtitle = null;
    target.seekBar = null;
    target.tvTime = null;
    target.btnPlay = null;

    // Listeners are removed so these views no longer call into the fragment.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296313, null);
    view2131296313 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296321, null);
    view2131296321 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296312, null);
    view2131296312 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296323, null);
    view2131296323 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296317, null);
    view2131296317 = null;
  }
}
