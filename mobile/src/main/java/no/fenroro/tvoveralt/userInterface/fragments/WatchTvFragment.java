/*
 * Shows channels as pages of a grid in a ViewPager, with a page count derived from the screen size
 * in dp and the size of Settings.channelArray. updateChannelOverview does that sizing on view
 * creation and on configuration change, toggles the buffering message and tells the
 * IIndicatorListener, which may be null, to show or hide loading. While resumed, a Timer fires
 * once a minute and, on the UI thread and only when online, requests current programme data for
 * every channel into Settings.epgArray and redraws the pager.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.UnderlinePageIndicator;

import timber.log.Timber;

import java.util.Timer;
import java.util.TimerTask;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.channelOverview.ChannelsPagerAdapter;

import org.joda.time.Duration;

public class WatchTvFragment extends BaseFragment {
  private Unbinder unbinder;
  private IIndicatorListener listener;
  /**
   * Exists only between onResume and onPause; onPause cancels and clears it.
   */
  private Timer epgUpdateTimer;

  @BindView(R.id.channel_grid)
  View channelGrid;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.titleIndicator)
  UnderlinePageIndicator titleIndicator;
  @BindView(R.id.tvLoadingText)
  TextView tvLoadingText;
  @BindView(R.id.loadingSpinner)
  FrameLayout loadingSpinner;

  ChannelsPagerAdapter channelsPagerAdapter = null;

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment WatchTvFragment.
   */
  public static WatchTvFragment newInstance() {
    WatchTvFragment fragment = new WatchTvFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public WatchTvFragment () {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A fresh Timer is made on each resume because a cancelled Timer cannot schedule new tasks.
    epgUpdateTimer = new Timer();
    // First run after one minute, then every minute (60000 ms delay and period).
    epgUpdateTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // The task runs on the Timer's thread; getActivity is null once the fragment is detached,
        // and tick is posted to the UI thread because it touches the adapter.
        if (getActivity() != null) {
          getActivity().runOnUiThread(() -> WatchTvFragment.this.tick());
        }
      }
    }, Duration.standardMinutes(1).getMillis(), Duration.standardMinutes(1).getMillis());
  }

  @Override
  public void onPause() {
    super.onPause();
    if (epgUpdateTimer != null) {
      // cancel stops later runs; nulling the field makes a repeated onPause a no-op.
      epgUpdateTimer.purge();
      epgUpdateTimer.cancel();
      epgUpdateTimer = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_watch_tv, container, false);
    unbinder = ButterKnife.bind(this, v);

    MainActivity mainActivity = ((MainActivity) getActivity());
    mainActivity.setActionBarTitle(getFenroroString("WatchTVTitleKey", R.string.watch_tv));

    // Initialize the channelsPagerAdapter and link it to a view pager.
    channelsPagerAdapter = new ChannelsPagerAdapter();

    viewPager.setAdapter(channelsPagerAdapter);
    // The indicator reads the pager's adapter, so setAdapter has to come first.
    titleIndicator.setViewPager(viewPager);

    titleIndicator.setFades(false);

    // Shown first; updateChannelOverview hides it only once Settings.channelArray is non-null.
    showBufferingMessage();

    // Update the channel overview.
    updateChannelOverview();

    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Update the channel overview.
    updateChannelOverview();
  }

  public void updateChannelOverview() {
    int numberOfPages = 0;

    // Re-calculate the number of rows and columns based off device size.
    channelsPagerAdapter.notifyDataSetChanged();
    channelGrid.setVisibility(View.VISIBLE);

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    // Dividing pixels by density gives dp, e.g. 1080 px at density 3.0 is 360 dp.
    float density  = getResources().getDisplayMetrics().density;
    float dpHeight = outMetrics.heightPixels / density;
    float dpWidth  = outMetrics.widthPixels / density;

    // Each cell is budgeted 260 dp on tablets and 200 dp otherwise, plus one extra row and column.
    // A 360 x 640 dp phone gets (int)(640/200)+1 = 4 rows and (int)(360/200)+1 = 2 columns; an 800
    // x 1280 dp tablet gets 5 rows and 4 columns.
    if (Settings.isTablet) {
      channelsPagerAdapter.numberOfRows = (int) (dpHeight / 260.0F) + 1;
      channelsPagerAdapter.numberOfColumns = (int) (dpWidth / 260.0F) + 1;
    } else {
      channelsPagerAdapter.numberOfRows = (int) (dpHeight / 200.0F) + 1;
      channelsPagerAdapter.numberOfColumns = (int) (dpWidth / 200.0F) + 1;
    }

    // Both factors are at least 1, so pageSize is never zero in the division below.
    int pageSize = channelsPagerAdapter.numberOfRows * channelsPagerAdapter.numberOfColumns;

    // Calculate the actual number of pages that the numberOfChannels require.
    if (Settings.channelArray != null) {
      // An empty but non-null list still hides the buffering message, yet yields 0 pages and so
      // showLoading.
      hideBufferingMessage();
      // Rounds up: 20 channels with pageSize 8 give 20/8 = 2, and since 16 < 20, 3 pages.
      numberOfPages = (Settings.channelArray.size() / pageSize);
      if (numberOfPages * pageSize < Settings.channelArray.size()) {
        numberOfPages++;
      }
    }

    if (numberOfPages > 0) {
      if (listener != null) {
        listener.hideLoading();
      }
    } else {
      if (listener != null) {
        listener.showLoading();
      }
    }

    Timber.d("VIEWPAGER: Updating pager with " + numberOfPages + " pages");

    // Update the viewPager with the new number of pages.
    channelsPagerAdapter.numberOfPages = numberOfPages;
    // Notified again after numberOfPages is set so the pager picks up the new count.
    channelsPagerAdapter.notifyDataSetChanged();
  }

  public void updateChannelList() {
    updateChannelOverview();
  }

  public void showChannelGrid() {
    channelGrid.setVisibility(View.VISIBLE);
  }

  public void hideChannelGrid() {
    channelGrid.setVisibility(View.GONE);
  }

  public void showBufferingMessage() {
    tvLoadingText.setVisibility(View.VISIBLE);
    loadingSpinner.setVisibility(View.VISIBLE);
  }

  public void hideBufferingMessage() {
    tvLoadingText.setVisibility(View.GONE);
    loadingSpinner.setVisibility(View.GONE);
  }

  private void downloadCurrentProgramDataForAllChannels() {
    FenroroApiManager fenroroApiManager = FenroroApiManager.getInstance();
    String countryCode = fenroroApiManager.countryCode;
    FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();

    // The size check keeps the substring below from running on an empty string.
    if (Settings.channelArray != null && Settings.channelArray.size() > 0) {
      String commaSeparatedStreamIds = "";

      for (GetChillStreams.Data.ChillStreams chillStream : Settings.channelArray) {
        // Each id is preceded by a comma, so ids 5 and 7 build ',5,7', which substring(1) turns
        // into '5,7'.
        commaSeparatedStreamIds += ",";
        commaSeparatedStreamIds += chillStream.getId();
      }

      fenroroApi.getChillEPG(commaSeparatedStreamIds.substring(1),    // trimm the first comma
          1, countryCode, 0, 0,






          got -> {
            // A successful response replaces Settings.epgArray; on failure only a log line is
            // written and the old array stays.
            Settings.epgArray = got.tvChannel;
          }, error -> {
            Timber.e("downloadProgramData... failed");
          });
    }
  }

  private void tick() {
    // When offline the tick does nothing, not even a redraw.
    if (NetworkState.isConnected(this.getActivity())) {
      downloadCurrentProgramDataForAllChannels();
      channelsPagerAdapter.notifyDataSetChanged();
    }
  }
}
