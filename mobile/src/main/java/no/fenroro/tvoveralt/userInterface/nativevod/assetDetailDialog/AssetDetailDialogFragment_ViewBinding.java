/*
 * Connects an AssetDetailDialogFragment to the views of an inflated layout. The constructor looks
 * up each view by resource id and writes it into a fragment field. For nine clickable containers
 * it also attaches a debouncing listener that calls the matching fragment method. Those nine
 * clicked views are kept in private fields of this binding, because unbind must reach them again
 * to pass a null listener through InstrumentationCallbacks. The constructor needs a source view
 * that contains every id, and unbind may run only once afterwards.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldTextView;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;
import no.fenroro.tvoveralt.userInterface.widgets.MaterialProgressBar;

/**
 * Binds the dialog fragment's view fields and click handlers from the inflated layout, and undoes
 * both in unbind. Every view that gets a click handler is kept in a field so unbind can reach it
 * again.
 */
public class AssetDetailDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null and uses that null to tell that
   * the binding was already cleared.
   */
  private AssetDetailDialogFragment target;

  /**
   * Holds the episode container so unbind can clear its listener after the fragment's
   * episodeButton field has been nulled.
   */
  private View view2131296405;

  /**
   * Holds the info container that calls onInfoButtonClicked, for the same clearing step in unbind.
   */
  private View view2131296477;

  /**
   * Holds the buy container, so unbind can reach it without going through the fragment.
   */
  private View view2131296658;

  /**
   * Holds the download container, whose handler is the one that receives the clicked view.
   */
  private View view2131296666;

  /**
   * Holds the favorite container, kept for unbind like the other clickable views.
   */
  private View view2131296667;

  /**
   * Holds the play container, kept for unbind.
   */
  private View view2131296669;

  /**
   * Holds the rent container, kept for unbind.
   */
  private View view2131296670;

  /**
   * Holds the trailer container, kept for unbind.
   */
  private View view2131296674;

  /**
   * Holds the close button container, which has no fragment field, so this is the only place it
   * can be reached again.
   */
  private View view2131296298;

  /**
   * Every lookup is required: a missing id or a wrong view type throws while binding, and the
   * quoted field name appears in the message. The fragment's fields and the layout ids must
   * therefore change together.
   */
  public AssetDetailDialogFragment_ViewBinding(final AssetDetailDialogFragment target, View source) {
    // Stored first so unbind can find the fragment. If a lookup below throws, the constructor
    // never returns, so the caller gets no binding to unbind.
    this.target = target;

    // Scratch variable reused for each clickable container. After each lookup its value is copied
    // into the matching private field before the variable is overwritten by the next container.
    View view;
    // Plain lookups like this one go straight into the fragment field. Only the clickable
    // containers pass through the local view variable.
    target.coverTitle = Utils.findRequiredViewAsType(source, R.id.asset_detail_title_text, "field 'coverTitle'", FenroroBoldTextView.class);
    target.coverGenres = Utils.findRequiredViewAsType(source, R.id.asset_detail_genres, "field 'coverGenres'", FenroroTextView.class);
    // The view is looked up once and then cast, so the buyContainer field and the buy click target
    // are the same instance. The rent, play, trailer, favorite, download, info and episode
    // containers follow the same pattern.
    view = Utils.findRequiredView(source, R.id.buy_view_container, "field 'buyContainer' and method 'onBuyButtonClicked'");
    target.buyContainer = Utils.castView(view, R.id.buy_view_container, "field 'buyContainer'", RelativeLayout.class);
    // Kept because unbind nulls buyContainer on the fragment before it clears listeners, so it
    // needs its own reference to this view.
    view2131296658 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a quick double tap
    // does not run onBuyButtonClicked twice.
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter rather than this.target. The listener
        // stays attached until unbind passes null for this view.
        target.onBuyButtonClicked();
      }
    });
    // The spinner, text and price views for each action are required lookups with no listener.
    // Only the container above them receives clicks.
    target.buyLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.buy_loading_spinner, "field 'buyLoadingSpinner'", MaterialProgressBar.class);
    target.tvBuyText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_buy_text, "field 'tvBuyText'", FenroroTextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.bottom_bar_buy_price, "field 'tvBuyPrice'", FenroroTextView.class);
    view = Utils.findRequiredView(source, R.id.rent_view_container, "field 'rentContainer' and method 'onRentButtonClicked'");
    target.rentContainer = Utils.castView(view, R.id.rent_view_container, "field 'rentContainer'", RelativeLayout.class);
    view2131296670 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRentButtonClicked();
      }
    });
    target.rentLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.rent_loading_spinner, "field 'rentLoadingSpinner'", MaterialProgressBar.class);
    target.tvRentText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_rent_text, "field 'tvRentText'", FenroroTextView.class);
    target.tvRentPrice = Utils.findRequiredViewAsType(source, R.id.bottom_bar_rent_price, "field 'tvRentPrice'", FenroroTextView.class);
    view = Utils.findRequiredView(source, R.id.play_view_container, "field 'playContainer' and method 'onPlayButtonClicked'");
    target.playContainer = Utils.castView(view, R.id.play_view_container, "field 'playContainer'", RelativeLayout.class);
    view2131296669 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButtonClicked();
      }
    });
    target.tvPlayText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_play_text, "field 'tvPlayText'", FenroroTextView.class);
    view = Utils.findRequiredView(source, R.id.trailer_view_container, "field 'trailerContainer' and method 'onTrailerButtonClicked'");
    target.trailerContainer = Utils.castView(view, R.id.trailer_view_container, "field 'trailerContainer'", RelativeLayout.class);
    view2131296674 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTrailerButtonClicked();
      }
    });
    target.trailerLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.trailer_loading_spinner, "field 'trailerLoadingSpinner'", MaterialProgressBar.class);
    target.tvTrailerText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_trailer_text, "field 'tvTrailerText'", FenroroTextView.class);
    view = Utils.findRequiredView(source, R.id.favorite_view_container, "field 'favoriteContainer' and method 'onFavoriteButtonClicked'");
    target.favoriteContainer = Utils.castView(view, R.id.favorite_view_container, "field 'favoriteContainer'", RelativeLayout.class);
    view2131296667 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavoriteButtonClicked();
      }
    });
    // Assigned under the field name exactly as the fragment declares it. Renaming it on either
    // side alone breaks compilation here.
    target.favoriteLoadingSpinnger = Utils.findRequiredViewAsType(source, R.id.favorite_loading_spinner, "field 'favoriteLoadingSpinnger'", MaterialProgressBar.class);
    target.tvFavoriteText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_favorite_text, "field 'tvFavoriteText'", FenroroTextView.class);
    target.ivFavoriteIcon = Utils.findRequiredViewAsType(source, R.id.asset_detail_favorite_icon, "field 'ivFavoriteIcon'", ImageView.class);
    target.reviewDice1 = Utils.findRequiredViewAsType(source, R.id.asset_detail_cover_text_view_line_with_dice_dice_1, "field 'reviewDice1'", ImageView.class);
    target.reviewText1 = Utils.findRequiredViewAsType(source, R.id.asset_detail_review_text_1, "field 'reviewText1'", TextView.class);
    target.reviewDice2 = Utils.findRequiredViewAsType(source, R.id.asset_detail_cover_text_view_line_with_dice_dice_2, "field 'reviewDice2'", ImageView.class);
    target.reviewText2 = Utils.findRequiredViewAsType(source, R.id.asset_detail_review_text_2, "field 'reviewText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_view_container, "field 'downloadContainer' and method 'onDownloadButton'");
    target.downloadContainer = Utils.castView(view, R.id.download_view_container, "field 'downloadContainer'", RelativeLayout.class);
    view2131296666 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the only handler that receives the clicked view.
        target.onDownloadButton(v);
      }
    });
    target.tvDownloadText = Utils.findRequiredViewAsType(source, R.id.bottom_bar_download_text, "field 'tvDownloadText'", FenroroTextView.class);
    target.tvDownloadProgress = Utils.findRequiredViewAsType(source, R.id.bottom_bar_download_progress, "field 'tvDownloadProgress'", FenroroTextView.class);
    target.ivDownloadIcon = Utils.findRequiredViewAsType(source, R.id.asset_detail_download_icon, "field 'ivDownloadIcon'", ImageView.class);
    // Checked as ProgressBar rather than MaterialProgressBar, so any ProgressBar subclass in the
    // layout with this id is accepted.
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_loading_spinner, "field 'downloadProgressBar'", ProgressBar.class);
    target.loadingSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.loading_spinner_container, "field 'loadingSpinnerContainer'", FrameLayout.class);
    // infoSelectLine and episodeSelectLine are bound as plain View, so any view type with these
    // ids is accepted.
    target.infoSelectLine = Utils.findRequiredView(source, R.id.asset_detail_info_select_line, "field 'infoSelectLine'");
    // The info container goes into the field infoButton. The quoted names in the messages follow
    // the fragment field names, not the layout ids.
    view = Utils.findRequiredView(source, R.id.asset_detail_info_view_container, "field 'infoButton' and method 'onInfoButtonClicked'");
    target.infoButton = Utils.castView(view, R.id.asset_detail_info_view_container, "field 'infoButton'", RelativeLayout.class);
    view2131296477 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoButtonClicked();
      }
    });
    target.episodeSelectLine = Utils.findRequiredView(source, R.id.asset_detail_episode_select_line, "field 'episodeSelectLine'");
    view = Utils.findRequiredView(source, R.id.asset_detail_episode_view_container, "field 'episodeButton' and method 'onEpisodeButtonClicked'");
    target.episodeButton = Utils.castView(view, R.id.asset_detail_episode_view_container, "field 'episodeButton'", RelativeLayout.class);
    view2131296405 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEpisodeButtonClicked();
      }
    });
    // The ViewPager is only stored. This binding attaches no listener or adapter to it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.asset_detail_view_pager_container, "field 'viewPager'", ViewPager.class);
    // The close button has no field on the fragment. The stored view is the only reference the
    // binding keeps to it.
    view = Utils.findRequiredView(source, R.id.asset_detail_close_button_container, "method 'onCloseButtonClicked'");
    // Without this field, unbind would have no way to reach the close button's listener, since
    // nothing on the fragment points to this view.
    view2131296298 = view;
    InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClicked();
      }
    });
  }

  /**
   * Allowed once per binding. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Read into a local so the fragment can still be reached for nulling its fields after
    // this.target has been cleared.
    AssetDetailDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind hits the check above instead of
    // touching the fragment again.
    this.target = null;

    // Nulling the fragment's fields means it holds no views from this layout after unbind.
    target.coverTitle = null;
    target.coverGenres = null;
    target.buyContainer = null;
    target.buyLoadingSpinner = null;
    target.tvBuyText = null;
    target.tvBuyPrice = null;
    target.rentContainer = null;
    target.rentLoadingSpinner = null;
    target.tvRentText = null;
    target.tvRentPrice = null;
    target.playContainer = null;
    target.tvPlayText = null;
    target.trailerContainer = null;
    target.trailerLoadingSpinner = null;
    target.tvTrailerText = null;
    target.favoriteContainer = null;
    target.favoriteLoadingSpinnger = null;
    target.tvFavoriteText = null;
    target.ivFavoriteIcon = null;
    target.reviewDice1 = null;
    target.reviewText1 = null;
    target.reviewDice2 = null;
    target.reviewText2 = null;
    target.downloadContainer = null;
    target.tvDownloadText = null;
    target.tvDownloadProgress = null;
    target.ivDownloadIcon = null;
    target.downloadProgressBar = null;
    target.loadingSpinnerContainer = null;
    // infoSelectLine and episodeSelectLine never got a click handler, so they are only nulled here
    // and have no stored view below.
    target.infoSelectLine = null;
    target.infoButton = null;
    target.episodeSelectLine = null;
    target.episodeButton = null;
    target.viewPager = null;

    // Each stored click view is passed back with null and then dropped, so the binding holds no
    // views once unbind returns.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296658, null);
    // The fragment fields are already null at this point, so the stored view is the only way left
    // to reach the buy container.
    view2131296658 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296670, null);
    view2131296670 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296669, null);
    view2131296669 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296674, null);
    view2131296674 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296667, null);
    view2131296667 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296666, null);
    view2131296666 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296477, null);
    view2131296477 = null;
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296405, null);
    view2131296405 = null;
    // The close button is cleared last. Like the others, it is passed null and then dropped.
    InstrumentationCallbacks.setOnClickListenerCalled(view2131296298, null);
    view2131296298 = null;
  }
}
