/*
 * Asks whether to resume playback at a saved position, start from the beginning or cancel, and
 * reports the choice through OnCompletionListener. onCreate reads the title and an ISO duration
 * from the arguments. onCreateView binds the views with ButterKnife and shows the position on the
 * resume button. The three buttons and a framework cancel all go through complete, which notifies
 * the listener and then dismisses.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;

import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class ResumePlaybackDialog extends DialogFragment {
    public enum ResumePlaybackResult {
        RESUME_PLAYBACK,
        START_FROM_BEGINNING,
        CANCEL
    }

    public interface OnCompletionListener {
        void onComplete(ResumePlaybackResult intendedAction);
    }

    private final FenroroApplication application = FenroroApplication.get();

    private Unbinder unbinder;

    private String title;
    private Duration duration;
    /**
     * Hours print unpadded, while minutes and seconds get two digits, because minimumPrintedDigits
     * applies only to fields appended after it; zeros always print. For example, 3725 seconds
     * becomes 1:02:05 and 90 seconds becomes 0:01:30.
     */
    private PeriodFormatter formatter = new PeriodFormatterBuilder()
            .printZeroAlways()
            .appendHours()
            .appendSeparator(":")
            .minimumPrintedDigits(2)
            .appendMinutes()
            .appendSeparator(":")
            .appendSeconds()
            .toFormatter();

    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    @BindView(R.id.resume_playback_button)
    protected Button resumePlaybackButton;

    @BindView(R.id.restart_playback_button)
    protected Button restartPlaybackButton;

    private OnCompletionListener onCompletionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        Bundle arguments = getArguments();
        title = arguments.getString("title");
        // The argument must hold a string that Duration.parse accepts, such as PT3725S.
        duration = Duration.parse(arguments.getString("duration"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_resume_playback, container);

        unbinder = ButterKnife.bind(this, rootView);

        tvTitle.setText(title);

        String restartFromCheckpointTextKey = "";
        String restartFromBeginningTextKey = "";
        String resumePlaybackText = application.getFenroroString(restartFromCheckpointTextKey , getActivity(), R.string.fenroro_resume_playback);
        String restartPlaybackText = application.getFenroroString(restartFromBeginningTextKey, getActivity(), R.string.fenroro_restart_playback);

        // toPeriod keeps hours, minutes and seconds rather than days, so a position past one day
        // shows as, for example, 25:00:00; milliseconds are not printed.
        resumePlaybackButton.setText(String.format("%s (%s)", resumePlaybackText, formatter.print(duration.toPeriod())));
        restartPlaybackButton.setText(restartPlaybackText);

        // Outside taps are ignored, so the dialog ends only through a button or back press, and
        // each of these maps to a result.
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        complete(ResumePlaybackResult.CANCEL);
    }

    @OnClick(R.id.resume_playback_button)
    public void onResumePlayback() {
        complete(ResumePlaybackResult.RESUME_PLAYBACK);
    }

    @OnClick(R.id.restart_playback_button)
    public void onRestartPlayback() {
        complete(ResumePlaybackResult.START_FROM_BEGINNING);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelPlayback() {
        complete(ResumePlaybackResult.CANCEL);
    }

    private void complete(ResumePlaybackResult intendedAction) {
        // The listener is notified under the instance lock and before dismissal; with no listener
        // the dialog simply closes.
        synchronized (this) {
            if (this.onCompletionListener != null) {
                this.onCompletionListener.onComplete(intendedAction);
            }
        }
        this.dismiss();
    }
}
