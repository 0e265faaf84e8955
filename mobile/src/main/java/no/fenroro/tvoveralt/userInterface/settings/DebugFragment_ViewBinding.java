/*
 * Binds DebugFragment's views and click handlers to an inflated layout. The constructor fills
 * seven view fields of the fragment and gives five buttons a click listener that calls the
 * matching fragment method. Those five button views are also kept here, so unbind can later remove
 * their listeners. The fragment makes this object through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView, which clears the fragment's view fields and this object's own
 * references.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class DebugFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared only by unbind. While it is non-null, the bindings are
   * live.
   */
  private DebugFragment target;

  /**
   * Each of these five fields holds one button given a listener below, kept only so unbind can
   * reach it again.
   */
  private View view2131296366;

  private View view2131296374;

  private View view2131296377;

  private View view2131296376;

  private View view2131296378;

  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.tvApiEndpoint = Utils.findRequiredViewAsType(source, R.id.tv_api_endpoint, "field 'tvApiEndpoint'", TextView.class);
    target.tvVodKioskEndpoint = Utils.findRequiredViewAsType(source, R.id.tv_vod_kiosk_endpoint, "field 'tvVodKioskEndpoint'", TextView.class);
    target.tvImageScalerEndpoint = Utils.findRequiredViewAsType(source, R.id.tv_image_scaler_endpoint, "field 'tvImageScalerEndpoint'", TextView.class);
    target.tvSetTopBoxDefault = Utils.findRequiredViewAsType(source, R.id.tv_set_top_box_default, "field 'tvSetTopBoxDefault'", TextView.class);
    target.bSetTopBoxChange = Utils.findRequiredViewAsType(source, R.id.b_set_top_box_change, "field 'bSetTopBoxChange'", Button.class);
    target.bReminderStart = Utils.findRequiredViewAsType(source, R.id.b_reminder_start, "field 'bReminderStart'", Button.class);
    target.bReminderStop = Utils.findRequiredViewAsType(source, R.id.b_reminder_stop, "field 'bReminderStop'", Button.class);
    // A plain View is enough to attach a listener, so this lookup has no type check. The quoted
    // text names the handler method in the error.
    view = Utils.findRequiredView(source, R.id.b_api_change_api_endpoint, "method 'onApiButtonChangeApiEndpoint'");
    // Stored so unbind can detach this listener later.
    view2131296366 = view;
    // The debouncing listener ignores further clicks until its re-enable has been posted on the
    // main thread, so a quick double tap calls the method once.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked View is not passed on, because the fragment's handler takes no arguments.
        target.onApiButtonChangeApiEndpoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_vod_change_vod_kiosk_endpoint, "method 'onVodButtonChangeVodKioskEndpoint'");
    view2131296374 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVodButtonChangeVodKioskEndpoint();
      }
    });
    // The remaining buttons follow the same steps: find the view, store it, attach a debounced
    // listener that calls one handler.
    view = Utils.findRequiredView(source, R.id.b_wear_delete_channels, "method 'onWearButtonDeleteChannels'");
    view2131296377 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWearButtonDeleteChannels();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_wear_delete_assets, "method 'onWearButtonDeleteAssets'");
    view2131296376 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWearButtonDeleteAssets();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_wear_delete_epg, "method 'onWearButtonDeleteEpg'");
    view2131296378 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWearButtonDeleteEpg();
      }
    });
  }

  @Override
  public void unbind() {
    DebugFragment target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is detected by the check above.
    this.target = null;

    // The three buttons nulled last here got their listeners from the fragment itself, so only the
    // field is cleared and those listeners stay on the views.
    target.tvApiEndpoint = null;
    target.tvVodKioskEndpoint = null;
    target.tvImageScalerEndpoint = null;
    target.tvSetTopBoxDefault = null;
    target.bSetTopBoxChange = null;
    target.bReminderStart = null;
    target.bReminderStop = null;

    // Setting the listener to null drops the anonymous listener, which holds the fragment, before
    // the stored view itself is cleared.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296366, null);
    view2131296366 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296374, null);
    view2131296374 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296377, null);
    view2131296377 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296376, null);
    view2131296376 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296378, null);
    view2131296378 = null;
  }
}
