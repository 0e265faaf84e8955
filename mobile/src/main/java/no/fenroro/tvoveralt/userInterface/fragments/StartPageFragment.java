/*
 * Start screen whose three buttons each report a MenuItemType to the hosting activity through
 * StartPageListener, with the video button choosing between online and downloaded content by
 * network state. The host is cast twice, to StartPageListener in onAttach and to MainActivity for
 * the action bar title, so it has to be both. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.navigationDrawer.MenuItemType;

public class StartPageFragment extends BaseFragment {
  private StartPageListener startPageListener;

  private Unbinder unbinder;

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment StartPageFragment.
   */
  public static StartPageFragment newInstance() {
    StartPageFragment fragment = new StartPageFragment();
    // An empty argument Bundle is attached so getArguments returns a non-null Bundle.
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public StartPageFragment () {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the activity does not implement StartPageListener; all three
    // click handlers rely on this field being set.
    startPageListener = (StartPageListener) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_start_page, container, false);
    if (v == null) {
      return null;
    } else {
      unbinder = ButterKnife.bind(this, v);

      // Set the title of the app.
      MainActivity mainActivity = ((MainActivity) getActivity());
      // The title is set on every view creation, so coming back to this screen restores the app
      // name.
      mainActivity.setActionBarTitle(getFenroroString("AppNameKey", R.string.appname));

      return v;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick(R.id.watch_tv_button)
  public void onClickWatchTv() {
    startPageListener.onStartPageElementClick(MenuItemType.WatchTV);
  }

  @OnClick(R.id.vod_button)
  public void onClickVod() {
    // Offline, the button opens VODMyDownload instead of NativeVOD.
    if (NetworkState.isConnected(this.getActivity())) {
      startPageListener.onStartPageElementClick(MenuItemType.NativeVOD);
    } else {
      startPageListener.onStartPageElementClick(MenuItemType.VODMyDownload);
    }
  }

  @OnClick(R.id.tv_guide_button)
  public void onClickTvGuide() {
    MainActivity mainActivity = ((MainActivity) getActivity());
    // The title is switched before the listener is told, unlike the other two buttons.
    mainActivity.setActionBarTitle(getFenroroString("TVGuideKey", R.string.tv_guide));

    startPageListener.onStartPageElementClick(MenuItemType.TVGuide);
  }

  public interface StartPageListener {
    void onStartPageElementClick(MenuItemType menuItemType);
  }
}
