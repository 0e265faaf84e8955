/*
 * Debug screen that shows the configured API, VOD and image scaler endpoints and the default
 * set-top box. Its change buttons only show a toast saying the value cannot be changed. Two more
 * buttons create and cancel a test reminder ten seconds ahead. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView. The managers are field-injected when the
 * constructor calls Injector.inject. The start and stop reminder handlers share tmpDateTime so
 * that stop refers to the reminder that start created.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.reminder.ReminderManager;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class DebugFragment extends BaseFragment {

    public DebugFragment() {
        setFragmentName("debug_fragment");
        // Injection happens in the constructor so that setTopBoxManager and reminderManager are
        // set before onCreateView uses them.
        Injector.inject(this);
    }

    @BindView(R.id.tv_api_endpoint)
    TextView tvApiEndpoint;

    @BindView(R.id.tv_vod_kiosk_endpoint)
    TextView tvVodKioskEndpoint;

    @BindView(R.id.tv_image_scaler_endpoint)
    TextView tvImageScalerEndpoint;

    @BindView(R.id.tv_set_top_box_default)
    TextView tvSetTopBoxDefault;

    @BindView(R.id.b_set_top_box_change)
    Button bSetTopBoxChange;

    @BindView(R.id.b_reminder_start)
    Button bReminderStart;

    @BindView(R.id.b_reminder_stop)
    Button bReminderStop;

    @Inject
    SetTopBoxManager setTopBoxManager;

    @Inject
    ReminderManager reminderManager;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug, container, false);
        // Binding must happen before the update calls, because they write to the bound fields. The
        // returned unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        updateApiSection();
        updateVodSection();
        updateSetTopBoxSection();
        updateReminderSection();
        updateImageScalerSection();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so nothing should touch them until the next onCreateView
        // binds them again.
        unbinder.unbind();
    }

    private void updateApiSection() {
        tvApiEndpoint.setText("https://api.services.tvprovider.example/");
    }

    @OnClick(R.id.b_api_change_api_endpoint)
    public void onApiButtonChangeApiEndpoint() {
        Toast.makeText(getActivity(), "Not able to change API endpoint", Toast.LENGTH_SHORT).show();
    }

    private void updateVodSection() {
        String currentValue = FenroroApplication.get().getFenroroString("VodUrlKey", R.string.VodUrlDefaultValue);
        tvVodKioskEndpoint.setText(currentValue);
    }

    @OnClick(R.id.b_vod_change_vod_kiosk_endpoint)
    public void onVodButtonChangeVodKioskEndpoint() {
        Toast.makeText(getActivity(), "Not able to change VOD endpoint", Toast.LENGTH_SHORT).show();
    }

    private void updateImageScalerSection() {
        String currentValue = FenroroApplication.get().getFenroroString("ImageScalerUrlKey", R.string.ImageScalerUrlDefaultValue);
        tvImageScalerEndpoint.setText(currentValue);
    }

    private void updateSetTopBoxSection() {
        StbSetTopBox stbSetTopBox = setTopBoxManager.getDefaultSetTopBox();
        // When there is no default box, the view shows fallback text instead of box details.
        if (stbSetTopBox != null) {
            String format = String.format("Name: %s, accountId: %s, stbId: %s", stbSetTopBox.name, stbSetTopBox.accountId, stbSetTopBox.decoderId);
            tvSetTopBoxDefault.setText(format);
        } else {
            tvSetTopBoxDefault.setText("non set-top box not found.");
        }

        // Each tap runs this method again, which refreshes the text and installs a fresh listener
        // in place of the previous one.
        InstrumentationCallbacks.setOnClickListenerCalled(bSetTopBoxChange, v -> {
            Toast.makeText(getActivity(), "Not able to change default STB", Toast.LENGTH_SHORT).show();
            updateSetTopBoxSection();
        });
    }

    /**
     * Stays null until start is tapped. If stop is tapped first, null is passed to deleteReminder.
     */
    private DateTime tmpDateTime;
    private void updateReminderSection() {
        InstrumentationCallbacks.setOnClickListenerCalled(bReminderStart, v -> {
            Toast.makeText(getActivity(), "Reminder started. 10s countdown.", Toast.LENGTH_SHORT).show();
            // The reminder fires 10 seconds after the tap: a tap at time t schedules it for t + 10
            // s. Each start overwrites this field, so after two starts stop refers only to the
            // latest one.
            tmpDateTime = DateTime.now().plusSeconds(10);
            reminderManager.createReminder(
                    tmpDateTime,
                    "Debug",
                    "Debug text",
                    "cdSv82ccSD", 1);
        });
        InstrumentationCallbacks.setOnClickListenerCalled(bReminderStop, v -> {
            Toast.makeText(getActivity(), "Reminder cancelled.", Toast.LENGTH_SHORT).show();
            // Passes the same time, id string and number that start used, so that both calls
            // describe one reminder.
            reminderManager.deleteReminder(
                    tmpDateTime,
                    "cdSv82ccSD", 1);
        });
    }

    @OnClick(R.id.b_wear_delete_channels)
    public void onWearButtonDeleteChannels() {
    }

    @OnClick(R.id.b_wear_delete_assets)
    public void onWearButtonDeleteAssets() {
    }

    @OnClick(R.id.b_wear_delete_epg)
    public void onWearButtonDeleteEpg() {
    }
}
