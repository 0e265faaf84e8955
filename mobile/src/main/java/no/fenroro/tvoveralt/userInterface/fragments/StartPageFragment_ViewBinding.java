/*
 * Connects three start-page buttons to click handlers on the fragment and later detaches them. The
 * constructor looks up each required view by id, keeps it in a field, and registers a debouncing
 * listener through the instrumentation callback that forwards the click to the matching target
 * method. unbind clears target, then removes each listener and drops each view reference.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

/**
 * Wires the three start-page buttons. Each view is kept so unbind can detach its listener.
 */
public class StartPageFragment_ViewBinding implements Unbinder {
  private StartPageFragment target;

  private View watchTvView;
  private View vodView;
  private View tvGuideView;

  public StartPageFragment_ViewBinding(final StartPageFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each lookup; the fields keep the references that unbind needs.
    View view;
    // The description string names the handler in the error ButterKnife raises when the id is
    // missing from source.
    watchTvView = view = Utils.findRequiredView(source, R.id.watch_tv_button, "method 'onClickWatchTv'");
	// Repeat clicks arriving before the first is handled are ignored by DebouncingOnClickListener.
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWatchTv();
      }
    });
    vodView = view = Utils.findRequiredView(source, R.id.vod_button, "method 'onClickVod'");
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVod();
      }
    });
    tvGuideView = view = Utils.findRequiredView(source, R.id.tv_guide_button, "method 'onClickTvGuide'");
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTvGuide();
      }
    });
  }

  @Override
  public void unbind() {
    StartPageFragment target = this.target;
    // A second unbind throws; target is cleared before detaching.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

	// Passing null removes the click listener, so a detached button no longer calls into the
	// released fragment.
	InstrumentationCallbacks.setOnClickListenerCalled(watchTvView, null);
    watchTvView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(vodView, null);
    vodView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(tvGuideView, null);
    tvGuideView = null;
  }
}
