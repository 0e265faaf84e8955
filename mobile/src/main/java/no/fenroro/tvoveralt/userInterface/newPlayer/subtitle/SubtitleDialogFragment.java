/*
 * Shows a dialog listing the subtitles the opener supplied and reports a tapped row or the disable
 * button to a listener. The opener sets subtitle and listener before the dialog is shown.
 * onCreateView binds the layout, hands the list to a SubtitleAdapter, and uses the adapter's count
 * to show either the list with an off button or a no-subtitles view. SystemUi is forced shown
 * while the dialog is open. Dismissal releases that hold and asks for a delayed hide.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.subtitle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.List;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.newPlayer.SystemUi;

public class SubtitleDialogFragment extends DialogFragment {

  @BindView(R.id.tvTitle) TextView tvTitle;
  @BindView(R.id.tvDescription) TextView tvDescription;
  @BindView(R.id.lvSubtitles) ListView lvSubtitles;
  @BindView(R.id.rlOffLayout) View offSubtitlesButton;
  @BindView(R.id.rlNoSubtitles) View noSubtitlesView;

  // Set by the opener before the dialog shows, as listener is.
  List<String> subtitle;
  SubtitleAdapter subtitleAdapter;
  SubtitleDialogFragmentListener listener;

  public interface SubtitleDialogFragmentListener {
    void onSubtitleItemClickListener(int position, String subtitle);
    void onDisableSubtitleItemClickListener();
  }

  private Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Removes the dialog's title area and keeps the current theme.
    setStyle(STYLE_NO_TITLE, getTheme());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.dialog_subtitle, null);
    if (v != null) {
      unbinder = ButterKnife.bind(this, v);
      subtitleAdapter = new SubtitleAdapter(getActivity());

      subtitleAdapter.setSubtitles(subtitle);
      lvSubtitles.setAdapter(subtitleAdapter);
      InstrumentationCallbacks.setOnItemClickListenerCalled(lvSubtitles, subtitlesOnItemClickListener());

      // With an empty list only the no-subtitles view is visible, so the off button is hidden as
      // well.
      if (subtitleAdapter.getCount() > 0) {
        lvSubtitles.setVisibility(View.VISIBLE);
        noSubtitlesView.setVisibility(View.GONE);
        offSubtitlesButton.setVisibility(View.VISIBLE);
      } else {
        lvSubtitles.setVisibility(View.GONE);
        noSubtitlesView.setVisibility(View.VISIBLE);
        offSubtitlesButton.setVisibility(View.GONE);
      }
      // A touch outside the dialog cancels it, and cancelling also ends in onDismiss, which
      // releases the SystemUi hold.
      getDialog().setCanceledOnTouchOutside(true);
      SystemUi.forceUIShown(true);
      return v;
    }
    return null;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the view references bound in onCreateView, so the fragment keeps no views once its
    // view is destroyed.
    unbinder.unbind();
  }

  private AdapterView.OnItemClickListener subtitlesOnItemClickListener() {
    // Passes the row position and the raw code from the adapter, not the translated label shown in
    // the row. Taps are ignored when no listener is set.
    return (adapterView, view, position, l) -> {
      if (listener != null) {
        listener.onSubtitleItemClickListener(position, subtitleAdapter.getItem(position));
      }
    };
  }

  @OnClick(R.id.DisableSubtitleButton)
  void onDisableSubtitle() {
    if (listener != null) {
      listener.onDisableSubtitleItemClickListener();
    }
  }

  @OnClick(R.id.bCancel)
  void onBtnCancel() {
    dismiss();
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    // Undoes the forceUIShown(true) from onCreateView before the dismissal proceeds.
    SystemUi.delayHideLong();
    SystemUi.forceUIShown(false);
    super.onDismiss(dialog);
  }
}
