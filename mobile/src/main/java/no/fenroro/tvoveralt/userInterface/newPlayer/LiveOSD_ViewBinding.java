/*
 * Connects a LiveOSD instance to the views of an inflated hierarchy. The constructor looks up each
 * view by id under source, assigns it to a target field, and attaches debounced click listeners
 * that forward to controlMenu or retryButton. unbind undoes this by clearing the target fields and
 * removing those listeners, after which the binding holds no views. The required lookups run in
 * order, so the first missing or wrongly typed view aborts binding, leaving only the fields before
 * it set.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

/**
 * Binds LiveOSD fields and click handlers to views under source. unbind must be called at most
 * once.
 */
public class LiveOSD_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private LiveOSD target;

  /**
   * Each of these holds the same view object that was cast into the matching target field, kept so
   * unbind can clear its listener.
   */
  private View btnPlaybackView;
  private View btnTvScheduleView;
  private View btnTvChannelsView;
  private View bRetryView;

  /**
   * The listeners below capture this final target parameter, not the field, so clearing the field
   * in unbind does not change which object they would call.
   */
  public LiveOSD_ViewBinding(final LiveOSD target, View source) {
    this.target = target;

    // Butterknife's required lookups throw an IllegalStateException naming the field when the view
    // is missing from the layout.
    target.controlsView = Utils.findRequiredView(source, 2131296447, "field 'controlsView'");
    target.tvPlayBack = Utils.findRequiredViewAsType(source, 2131296844, "field 'tvPlayBack'", TextView.class);
    // Three buttons share controlMenu, which receives the clicked view to tell them apart.
    View view = Utils.findRequiredView(source, 2131296318, "field 'btnPlayback' and method 'controlMenu'");
    // castView checks the already found view against RelativeLayout and throws
    // IllegalStateException naming the field if the type does not match.
    target.btnPlayback = Utils.castView(view, 2131296318, "field 'btnPlayback'", RelativeLayout.class);
    this.btnPlaybackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the target.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.controlMenu(p0);
      }
    });
    // Each label TextView is bound just before its button, and this order decides which missing
    // view is reported first.
    target.tvTvSchedule = Utils.findRequiredViewAsType(source, 2131296854, "field 'tvTvSchedule'", TextView.class);
    View view1 = Utils.findRequiredView(source, 2131296326, "field 'btnTvSchedule' and method 'controlMenu'");
    target.btnTvSchedule = Utils.castView(view1, 2131296326, "field 'btnTvSchedule'", RelativeLayout.class);
    this.btnTvScheduleView = view1;
    InstrumentationCallbacks.setOnClickListenerCalled(view1, new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.controlMenu(p0);
      }
    });
    target.tvTvChannels = Utils.findRequiredViewAsType(source, 2131296806, "field 'tvTvChannels'", TextView.class);
    // surfaceView must be a SurfaceView, so any other view type under this id makes binding fail
    // here.
    target.surfaceView = Utils.findRequiredViewAsType(source, 2131296882, "field 'surfaceView'", SurfaceView.class);
    View view2 = Utils.findRequiredView(source, 2131296325, "field 'btnTvChannels' and method 'controlMenu'");
    target.btnTvChannels = Utils.castView(view2, 2131296325, "field 'btnTvChannels'", RelativeLayout.class);
    this.btnTvChannelsView = view2;
    InstrumentationCallbacks.setOnClickListenerCalled(view2, new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.controlMenu(p0);
      }
    });
    // loaderContent, like controlsView and rootContainer, is required but kept as a plain View, so
    // any view type is accepted.
    target.loaderContent = Utils.findRequiredView(source, 2131296618, "field 'loaderContent'");
    target.ivLoadingChannelLogo = Utils.findRequiredViewAsType(source, 2131296474, "field 'ivLoadingChannelLogo'", NetworkImageView.class);
    target.tvLoadingChannelText = Utils.findRequiredViewAsType(source, 2131296864, "field 'tvLoadingChannelText'", TextView.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, 2131296826, "field 'tvErrorMessage'", TextView.class);
    // Unlike controlMenu, retryButton takes no argument, so the clicked view is not passed on.
    View view3 = Utils.findRequiredView(source, 2131296324, "field 'bRetry' and method 'retryButton'");
    target.bRetry = Utils.castView(view3, 2131296324, "field 'bRetry'", Button.class);
    this.bRetryView = view3;
    InstrumentationCallbacks.setOnClickListenerCalled(view3, new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.retryButton();
      }
    });
    target.loadingSpinner = Utils.findRequiredViewAsType(source, 2131296552, "field 'loadingSpinner'", FrameLayout.class);
    target.rootContainer = Utils.findRequiredView(source, 2131296734, "field 'rootContainer'");
    // The cast views are optional lookups, so these fields may be null when the layout lacks them.
    target.rlCastPresentation = Utils.findOptionalViewAsType(source, 2131296662, "field 'rlCastPresentation'", RelativeLayout.class);
    target.ivCastScreen = Utils.findOptionalViewAsType(source, 2131296485, "field 'ivCastScreen'", ImageView.class);
    target.ivCastScreenAssetLogo = Utils.findOptionalViewAsType(source, 2131296484, "field 'ivCastScreenAssetLogo'", NetworkImageView.class);
    target.tvCastScreenTitle = Utils.findOptionalViewAsType(source, 2131296800, "field 'tvCastScreenTitle'", TextView.class);
    target.tvCastYear = Utils.findOptionalViewAsType(source, 2131296801, "field 'tvCastYear'", TextView.class);
    target.tvCastField1 = Utils.findOptionalViewAsType(source, 2131296798, "field 'tvCastField1'", TextView.class);
    target.svCastField2 = Utils.findOptionalViewAsType(source, 2131296735, "field 'svCastField2'", ScrollView.class);
    target.tvCastField2 = Utils.findOptionalViewAsType(source, 2131296799, "field 'tvCastField2'", TextView.class);
  }

  /**
   * A second call throws because target is already null.
   */
  public void unbind() {
    // The field is copied to a local so the nulling below can go through the local after
    // this.target is cleared.
    LiveOSD target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the bindings count as released even if something below throws.
    this.target = null;
    // Only references are cleared here. The views stay in their hierarchy, and their listeners are
    // removed separately below.
    target.controlsView = null;
    target.tvPlayBack = null;
    target.btnPlayback = null;
    target.tvTvSchedule = null;
    target.btnTvSchedule = null;
    target.tvTvChannels = null;
    target.surfaceView = null;
    target.btnTvChannels = null;
    target.loaderContent = null;
    target.ivLoadingChannelLogo = null;
    target.tvLoadingChannelText = null;
    target.tvErrorMessage = null;
    target.bRetry = null;
    target.loadingSpinner = null;
    target.rootContainer = null;
    target.rlCastPresentation = null;
    target.ivCastScreen = null;
    target.ivCastScreenAssetLogo = null;
    target.tvCastScreenTitle = null;
    target.tvCastYear = null;
    target.tvCastField1 = null;
    target.svCastField2 = null;
    target.tvCastField2 = null;

    // The clicked views are kept in this class's own fields so they can still be reached after the
    // target fields are nulled.
    InstrumentationCallbacks.setOnClickListenerCalled(btnPlaybackView, null);
    // Each view reference is cleared only after its listener is removed, since the removal needs
    // the reference.
    btnPlaybackView = null;
    InstrumentationCallbacks.setOnClickListenerCalled(btnTvScheduleView, null);
    btnTvScheduleView = null;
    InstrumentationCallbacks.setOnClickListenerCalled(btnTvChannelsView, null);
    btnTvChannelsView = null;
    InstrumentationCallbacks.setOnClickListenerCalled(bRetryView, null);
    bRetryView = null;
  }
}
