/*
 * ButterKnife binding for VodOSD. The constructor looks up each required view by id in the source
 * view, casts it to the field's type, and routes retry-button clicks to retryButton through a
 * debouncing listener. A missing or wrongly typed view makes the constructor throw. unbind clears
 * every field and the click listener, and only one unbind is allowed.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class VodOSD_ViewBinding implements Unbinder {
  private VodOSD target;

  /**
   * Keeps the retry button so unbind can detach its click listener after the field is cleared.
   */
  private View view2131296324;

  public VodOSD_ViewBinding(final VodOSD target, View source) {
    this.target = target;

    View view;
    target.controlsView = Utils.findRequiredView(source, R.id.player_controls, "field 'controlsView'");
    target.topControl = Utils.findRequiredView(source, R.id.fl_top_control_fragment_container, "field 'topControl'");
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surfaceView'", SurfaceView.class);
    target.loaderContent = Utils.findRequiredView(source, R.id.ll_loader_content, "field 'loaderContent'");
    target.ivVodLogo = Utils.findRequiredViewAsType(source, R.id.iv_vod_logo, "field 'ivVodLogo'", NetworkImageView.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoadingText'", TextView.class);
    // A single lookup serves both the field and the click handler. The description names both, so
    // a missing view reports which bindings needed it.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'bRetry' and method 'retryButton'");
    target.bRetry = Utils.castView(view, R.id.btn_retry, "field 'bRetry'", Button.class);
    view2131296324 = view;
    // The debouncing listener drops a second click that arrives before its pending re-enable runs,
    // so a double tap starts playback only once.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryButton();
      }
    });
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.pb_load_stream, "field 'loadingSpinner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VodOSD target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlsView = null;
    target.topControl = null;
    target.surfaceView = null;
    target.loaderContent = null;
    target.ivVodLogo = null;
    target.tvLoadingText = null;
    target.bRetry = null;
    target.loadingSpinner = null;

    // Passing null removes the retry listener, so a click after unbind does not call back into the
    // released VodOSD.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296324, null);
    view2131296324 = null;
  }
}
