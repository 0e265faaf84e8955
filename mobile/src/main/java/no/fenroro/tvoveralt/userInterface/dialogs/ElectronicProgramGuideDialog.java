/*
 * Shows one TV program's title and description, and a start-over button when scrolling is enabled
 * and the program is within reach. The tracker and the EPG model are injected in the constructor,
 * and the views are bound in onCreateView and released in onDestroyView. While the dialog is open
 * it forces the system UI visible, and onDismiss undoes that. Start-over taps go to the optional
 * onClickListener and are tracked, and closing by cancel is tracked too.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;

import org.joda.time.DateTime;

public class ElectronicProgramGuideDialog extends DialogFragment {
    @Inject WatchTVTracker tracker;
    @Inject EpgModel epgModel;
    @BindView(R.id.b_cancel)
    View rlCancel;
    @BindView(R.id.tv_title)
    FenroroBoldTextView tvTitle;
    @BindView(R.id.tv_description)
    FenroroTextView tvDescription;
    @BindView(R.id.ll_start_over)
    View startOverView;
    private onClickListener onClickListener;
    private FenroroApplication application = FenroroApplication.get();

    private Unbinder unbinder;
    /**
     * onCreateView and showStartOverButton read it without a null check, so it must be set before
     * the view is created.
     */
    private GetChillEPG.TVChannel.TVProgram tvProgram;

    public ElectronicProgramGuideDialog() {
        Injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_electronic_program_guide, container);
        if (view == null) return null;
        unbinder = ButterKnife.bind(this, view);

        // A missing name or description is replaced by a localized no-EPG-info text; present
        // values are parsed as HTML so markup and entities in the guide data render.
        if (tvProgram.name == null) {
            tvTitle.setText(application.getFenroroString("NoEPGInfoKey", getActivity(), R.string.NoEPGInfoKey));
        } else {
            tvTitle.setText(Html.fromHtml(tvProgram.name));
        }
        if (tvProgram.description == null) {
            tvDescription.setText(application.getFenroroString("NoEPGInfoDescKey", getActivity(), R.string.NoEPGInfoDescKey));
        } else {
            tvDescription.setText(Html.fromHtml(tvProgram.description));
        }

        showStartOverButton();

        getDialog().setCanceledOnTouchOutside(true);
        SystemUi.forceUIShown(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showStartOverButton() {
        // When scrolling is disabled the visibility is left as the layout sets it.
        if (Settings.isScrollingEnabled) {
            DateTime now = new DateTime();
            DateTime tvProgramStartTime = tvProgram.getStartTime();
            DateTime tvProgramEnd = tvProgram.getEndTime();
            DateTime maxScrollBack = now.minusMinutes(epgModel.getMaxScrollBackMinutes());

            // Visible when the program is airing now, or when it has started and its end lies
            // within the last getMaxScrollBackMinutes minutes. For example, with 120 minutes at
            // 21:00, a 19:30 to 20:00 program shows it (19:00 is before 20:00), and an 18:00 to
            // 18:45 program hides it.
            if (now.isAfter(tvProgramStartTime) && now.isBefore(tvProgramEnd)) {
                startOverView.setVisibility(View.VISIBLE);
            } else if (now.isAfter(tvProgramStartTime) && maxScrollBack.isBefore(tvProgramEnd)) {
                startOverView.setVisibility(View.VISIBLE);
            } else {
                startOverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a back press or an outside touch comes here; b_cancel dismisses directly, so that
        // close is not tracked.
        tracker.trackProgramPopupClosed();
    }

    @OnClick(R.id.b_start_over)
    public void onStartOverClicked() {
        if (onClickListener != null) {
            // The listener gets the program start; tracking runs whether or not a listener is set,
            // and the dialog stays open.
            onClickListener.onStartFromBeginning(tvProgram.getStartTime());
        }
        tracker.trackWatchProgramFromStart(tvProgram.name, tvProgram.startTime);
    }

    @OnClick(R.id.b_cancel)
    public void onCancelFromDialog() {
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SystemUi.delayHideLong();
        // Releases the hold taken in onCreateView and schedules the UI to hide again.
        SystemUi.forceUIShown(false);
        super.onDismiss(dialog);
    }

    public interface onClickListener {
        void onStartFromBeginning(DateTime tvProgramStart);
    }
}
