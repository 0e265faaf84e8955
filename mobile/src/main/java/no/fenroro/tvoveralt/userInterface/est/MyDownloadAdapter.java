/*
 * Fills a grid of downloaded assets. assetList holds asset ids in display order, while each row's
 * state is looked up live in EstManager's asset status map whenever a view is built. getView
 * reuses a tagged ViewHolder and first hides the stop, refresh and delete buttons. It then shows
 * and rewires them depending on whether the asset is finished, stopped, queued or downloading, and
 * a failed asset overrides the status text. Button ids are overwritten with the asset id so click
 * handlers can read it back. Play and delete clicks go to a listener; stop and refresh call
 * EstManager directly.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.util.Utils;

/**
 * Adapter MyDownloadAdapter is adapter for loading downloads (assets) with
 * view holder of MyDownloadAdapter.ViewHolder.
 * <p/>
 * It's loading data like cover image, status, download speed and title, category and synopsis
 * of asset, and offers play, delete, stop and refresh buttons for each asset.
 */
public class MyDownloadAdapter extends BaseAdapter {
  /**
   * Refreshed from the parent on every getView call, and also used later by showCoverImage and the
   * failure styling.
   */
  private Context              context;
  /**
   * Asset ids, not statuses. It starts empty, so getCount is 0 until setAssetList runs.
   */
  private Integer[]            assetList = new Integer[0];
  @Inject EstManager          estManager;
  /**
   * Must be set before a cover or delete click happens, since both handlers call it without a null
   * check.
   */
  private MyDownloadAdapterListener myDownloadAdapterListener;

  public MyDownloadAdapter() {
    // Injection happens here, so estManager is usable as soon as the adapter exists.
    Injector.inject(this);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    context = parent.getContext();
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.grid_video_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Holders are recycled, so buttons shown for a previous asset are hidden before this row's
    // state decides which to show again.
    showStopButton(holder, false);
    showRefreshButton(holder, false);
    showDeleteButton(holder, false);

    AssetStatus item = getItem(position);
    // getItem returns null when the id in assetList has no entry in the status map. Such a row
    // keeps the hidden buttons and whatever texts the recycled view last had.
    if (item != null) {
      // Must be set before the show* calls below, because they copy holder.assetId into the
      // buttons' view ids.
      holder.assetId = item.assetId;
      showProgressbar(holder, item);
      showDeleteButton(holder, true);
      showStatusDownloadPercentage(holder, item);

      // The branches are exclusive and checked in this order, so a finished asset never shows a
      // refresh or stop button, even if it is also flagged stopped.
      if (item.isFinishDownloaded()) {
        /** Asset is fully downloaded: show the downloaded size. */
        String fileSize = Utils.humanReadableByteCount(item.downloadedBytes, true);
        holder.status.setText("100% - " + fileSize);
        holder.progressBar.setVisibility(View.GONE);
        holder.downloadSpeed.setVisibility(View.GONE);

      } else if (item.isStopped()) {
        /** Asset download is stopped and user can use the refresh button to start download again */
        showRefreshButton(holder, true);
        InstrumentationCallbacks.setOnClickListenerCalled(holder.refreshButton, v -> {
          estManager.startDownload(holder.assetId);
        });
        holder.downloadSpeed.setVisibility(View.GONE);

      } else if (item.isQueued()) {
        /** Asset is waiting to start downloading */
        showStatusQueued(holder);
        showStopButton(holder, false);
        holder.downloadSpeed.setVisibility(View.GONE);

      } else if (item.isDownloading()) {
        /** Asset is downloading and user will see the download speed */
        holder.downloadSpeed.setVisibility(View.VISIBLE);
        showStatusDownloadPercentage(holder, item);
        showStopButton(holder, true);
        showStatusDownloadSpeed(holder, item);
      }

      // Checked after the state branches so that its red text replaces any percentage, queued or
      // size text written above.
      if (item.failed) {
        /** Asset failed to download. */
        int red = context.getResources().getColor(R.color.fenroro_red);
        String text = context.getString(R.string.est_status_failed_need_new_license);
        Spannable spannableText = new SpannableString(text);
        // The span covers the whole string, from 0 to its length, so the entire message is
        // coloured red.
        spannableText.setSpan(new ForegroundColorSpan(red), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.status.setText(spannableText);
        holder.statusWarning.setVisibility(View.VISIBLE);
        holder.downloadSpeed.setVisibility(View.GONE);
      } else {
        holder.statusWarning.setVisibility(View.GONE);
      }

      showPlayButton(holder, true);
      // The lambda captures this row's item, so the listener is replaced on each getView to match
      // the asset now shown.
      InstrumentationCallbacks.setOnClickListenerCalled(holder.coverContainer, v -> {
        myDownloadAdapterListener.onPlayButtonClicked(item.assetId, item.complete);
      });

      // The value passed is whether the asset is queued, and it reaches the listener as its
      // isDownloading argument.
      setDeleteOnClickListener(holder, item.isQueued());
      setStopOnClickListener(holder);
      showCoverImage(holder, item);

      MovieDetails.Data movieDetails = estManager.getMovieDetails(item.assetId);

      /** Without movie details only placeholder texts are shown. */
      if (movieDetails == null) {
        holder.title.setText("");
        holder.category.setText(context.getString(R.string.est_description_category_not_provided));
        holder.synopsis.setText(context.getString(R.string.est_description_not_provided));

      } else {
        /** Adding text inside layout. */
        holder.title.setText(movieDetails.title + "");
        holder.category.setText(movieDetails.filmlexGenres + "");
        holder.synopsis.setText(movieDetails.shortSynopsis + "");
      }
    }

    return convertView;
  }

  private void showProgressbar(ViewHolder holder, AssetStatus view) {
    double downloadPercentage = view.getDownloadPercentage();
    // Truncated toward zero, so 45.9 percent shows as 45 on the bar.
    holder.progressBar.setProgress((int) Math.floor(downloadPercentage));
    holder.progressBar.setVisibility(View.VISIBLE);
  }

  private void setStopOnClickListener(ViewHolder holder) {
    InstrumentationCallbacks.setOnClickListenerCalled(holder.pauseButton, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The view id is the asset id that showStopButton wrote, so this stops the asset shown
        // when the button was last made visible.
        estManager.stopDownload(view.getId());
        // The array is replaced and a redraw is requested.
        assetList = estManager.getLatestAssetStatusList();
        notifyDataSetChanged();
      }
    });
  }

  private void setDeleteOnClickListener(ViewHolder holder, final boolean isDownloading) {
    InstrumentationCallbacks.setOnClickListenerCalled(holder.deleteButton, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The asset id is read from the button's view id, which showDeleteButton set.
        myDownloadAdapterListener.onDeleteButtonClicked(view.getId(), isDownloading);
      }
    });
  }

  /** Stop button is visible when asset is downloading. */
  private void showStopButton(ViewHolder holder, boolean show) {
    if (show) {
      // Only the visible case rewrites the id; a hidden button keeps the id of whatever asset last
      // showed it.
      holder.pauseButton.setId(holder.assetId);
      holder.pauseButton.setVisibility(View.VISIBLE);
    } else {
      holder.pauseButton.setVisibility(View.GONE);
    }
  }

  private void showDeleteButton(ViewHolder holder, boolean show) {
    if (show) {
      holder.deleteButton.setId(holder.assetId);
      holder.deleteButton.setVisibility(View.VISIBLE);
    } else {
      holder.deleteButton.setVisibility(View.GONE);
    }
  }

  /** Refresh button is visible when downloading of asset is stopped. */
  private void showRefreshButton(ViewHolder holder, boolean show) {
    if (show) {
      holder.refreshButton.setId(holder.assetId);
      holder.refreshButton.setVisibility(View.VISIBLE);
    } else {
      holder.refreshButton.setVisibility(View.GONE);
    }
  }

  /** Play button over the cover image. */
  private void showPlayButton(ViewHolder holder, boolean show) {
    if (show) {
      holder.playContainer.setId(holder.assetId);
      holder.playContainer.setVisibility(View.VISIBLE);
    } else {
      holder.playContainer.setVisibility(View.GONE);
    }
  }

  /** Cover image is loaded from the file kept by EstManager's file manager. */
  private void showCoverImage(ViewHolder holder, AssetStatus view) {
    // Ion loads the image off the main thread and places it into the ImageView when it is ready.
    File coverImageFile = estManager.getFileManager().getCoverImageFile(view.assetId);
    // With no cover file holder.cover is cleared.
    if (coverImageFile != null) {
      Ion.with(context)
          .load(coverImageFile)
          .withBitmap()
          .intoImageView(holder.cover);
    } else {
      // Clearing the drawable stops a recycled row from showing the previous asset's cover.
      holder.cover.setImageDrawable(null);
    }
  }

  /** Shows the queued status text. */
  private void showStatusQueued(ViewHolder holder) {
    holder.status.setText(FenroroApplication.get().getFenroroString("VodQueuedKey", R.string.est_status_queued) + "");
  }

  /** Shows the download progress as percentage. */
  private void showStatusDownloadPercentage(ViewHolder holder, AssetStatus view) {
    if (view.getDownloadPercentage() < 100) {
      // For example 45.678 becomes "45.68 %". String.format uses the default locale, so the
      // decimal separator can be a comma.
      String percent = String.format("%.2f %%", view.getDownloadPercentage());
      holder.status.setText(percent);

    } else {
      // Any value of 100 or more is shown as plain "100%".
      holder.status.setText("100%");
    }
  }

  private void showStatusDownloadSpeed(ViewHolder holder, AssetStatus view) {
    holder.downloadSpeed.setText(view.getDownloadSpeed());
  }

  @Override
  public int getCount() {
    return assetList.length;
  }

  @Override
  public AssetStatus getItem(int position) {
    Map<Integer, AssetStatus> map = estManager.getAssetStatusHelper().getAssetStatusMap();
    // Returns null when the id has no status entry. A position outside assetList throws.
    AssetStatus assetStatus = map.get(assetList[position]);
    return assetStatus;
  }

  @Override
  public long getItemId(int position) {
    Map<Integer, AssetStatus> map = estManager.getAssetStatusHelper().getAssetStatusMap();
    AssetStatus assetStatus = map.get(assetList[position]);
    // Unlike getItem, this reads a field of the lookup result, so a missing status throws
    // NullPointerException.
    return assetStatus.assetId;
  }

  public void setAssetList(Integer[] assetList) {
    this.assetList = assetList;
    // Redraw is requested immediately, and the array is kept as given rather than copied.
    this.notifyDataSetChanged();
  }

  public void setMyDownloadAdapterListener(MyDownloadAdapterListener adapterListener) {
    this.myDownloadAdapterListener = adapterListener;
  }

  /**
   * Implemented by the screen that owns the grid, which decides how to play or delete an asset by
   * id.
   */
  public interface MyDownloadAdapterListener {
    public void onPlayButtonClicked(int id, boolean isCompleted);

    public void onDeleteButtonClicked(int id, boolean isDownloading);
  }

  static class ViewHolder {
    @BindView(R.id.container_cover) FrameLayout coverContainer;
    @BindView(R.id.background_media_item) ImageView cover;
    @BindView(R.id.container_play) FrameLayout playContainer;
    @BindView(R.id.progressbar_vod) ProgressBar progressBar;
    @BindView(R.id.vod_download_status) TextView status;
    @BindView(R.id.vod_download_status_warning) ImageView statusWarning;
    @BindView(R.id.media_item_text_view_title) TextView title;
    @BindView(R.id.media_item_text_view_category) TextView category;
    @BindView(R.id.media_item_text_view_synopsis) TextView synopsis;
    @BindView(R.id.button_delete) ImageButton deleteButton;
    @BindView(R.id.button_refresh) ImageButton refreshButton;
    @BindView(R.id.button_pause) ImageButton pauseButton;
    @BindView(R.id.vod_download_speed) TextView downloadSpeed;

    /**
     * Set per bind in getView, and read by the show* methods when they set the button ids.
     */
    int assetId;

    public ViewHolder(View view) {
      // Fields must be bound before getView touches them. ButterKnife fails here if the layout
      // lacks a required view.
      ButterKnife.bind(this, view);
    }
  }
}
