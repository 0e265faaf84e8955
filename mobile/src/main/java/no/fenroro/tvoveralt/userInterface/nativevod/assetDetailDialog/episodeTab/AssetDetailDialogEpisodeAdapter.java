/*
 * Feeds an expandable list of episodes. Each episode is one group: a header row with title, play
 * icon and remaining rental time, and exactly one child row with synopsis, buy and rent buttons
 * and a download control. Both row kinds reuse recycled views through holders kept in the view
 * tag. Button presses go out through AdapterCallback, which setCallback must supply before any
 * click because the listeners call it directly. The download control reads its state from the
 * injected EstManager and stores the action to report as a string tag on its container.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.ArrayList;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.AssetFormatPrice;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvEpisode;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroTextView;
import no.fenroro.tvoveralt.userInterface.widgets.AnimatedExpandableListView;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class AssetDetailDialogEpisodeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
{
    /**
     * Receives the row actions. The ids passed are the episode's fenroroId, and the download state
     * is the tag string set by the show methods below, such as DOWNLOAD or PAUSE.
     */
    interface AdapterCallback
    {
        void onBuyButtonPressed(int id);
        void onRentButtonPressed(int id);
        void onDownloadButtonPressed(String state, TvEpisode episode);
        void onPlayButtonPressed(int altiboxid, String asset_blocked_on_device);
    }

    /**
     * Filled by Injector.inject in the constructor and needed by updateDownloadButton to look up
     * an episode's download status.
     */
    @Inject EstManager estManager;

    AdapterCallback callback;

    /**
     * The fenroroId of the episode whose purchase buttons are dimmed after a buy or rent press;
     * setEpisodes puts it back to -1 when the list changes.
     */
    private int disabledEpisodeId = -1;
    /**
     * Set from the parent on each child row bind and read by the show methods to load drawables,
     * so it is null until the first child row is drawn.
     */
    private Context context;

    @Override
    public int getRealChildrenCount(int groupPosition)
    {
        // Each episode group has exactly one child, its detail row.
        return 1;
    }

    @Override
    public TvEpisode getChild(int groupPosition, int childPosition)
    {
        // childPosition is ignored because the single child stands for the group's own episode.
        return episodes.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return episodes.get(groupPosition).fenroroId;
    }

    /**
     * Holds the header row's views; it is created once per inflated header and stored as that
     * view's tag.
     */
    class GroupViewHolder
    {
        @BindView(R.id.ivCollapse) ImageView ivCollapse;
        @BindView(R.id.tvTitle) FenroroTextView tvTitle;
        @BindView(R.id.tvDuration) FenroroTextView tvDuration;
        @BindView(R.id.ivPlayEpisode) ImageView ivPlayEpisode;
        @BindView(R.id.flPlayEpisode) FrameLayout flPlayEpisode;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the detail row's views, stored in the row's tag like the group holder.
     */
    class ChildViewHolder
    {
        @BindView(R.id.tvDescription) FenroroTextView tvDescription;
        @BindView(R.id.buy_button) FenroroTextView buyButton;
        @BindView(R.id.rent_button) FenroroTextView rentButton;
        @BindView(R.id.downloadContainer) RelativeLayout downloadContainer;
        @BindView(R.id.rlDownloadButton) RelativeLayout rlDownloadButton;
        @BindView(R.id.tvDownloadText) FenroroTextView tvDownloadText;
        @BindView(R.id.ivDownloadButton) ImageView ivDownloadButton;
        @BindView(R.id.tvDownloadProgress) FenroroTextView tvDownloadProgress;
        @BindView(R.id.download_progress_bar) ProgressBar downloadProgressBar;

        public ChildViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    ArrayList<TvEpisode> episodes;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public AssetDetailDialogEpisodeAdapter(ArrayList<TvEpisode> episodes)
    {
        // Injection runs first so that estManager is set before any row is bound.
        Injector.inject(this);
        this.episodes = episodes;
    }

    @Override
    public boolean hasStableIds()
    {
        // The ids are fenroroId values, but they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;

        Context context = parent.getContext();

        // A recycled header already carries its holder in its tag; only a new header is inflated
        // and bound.
        if(convertView != null)
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_season, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Prints only the hours field followed by the localized hours suffix, so the remaining
        // time must be expressed in hours before printing.
        final PeriodFormatter formatter = new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(context.getString(R.string.hours))
                .toFormatter();

        final TvEpisode episode = episodes.get(groupPosition);
        holder.tvTitle.setText(episode.title);

        // The collapse icon uses the selected state to show whether the group is open.
        holder.ivCollapse.setSelected(isExpanded);

        if (episode.isActive)
        {
            if(episode.containsEpisodeStream)
            {
                holder.ivPlayEpisode.setVisibility(View.VISIBLE);
                // The listener is set only when a stream exists; it passes the episode's id and
                // blockedOnDevice value.
                InstrumentationCallbacks.setOnClickListenerCalled(holder.flPlayEpisode, (View v) -> callback.onPlayButtonPressed(episode.fenroroId, episode.blockedOnDevice));
            }
            else
            {
                holder.ivPlayEpisode.setVisibility(View.GONE);
            }

            // A rental runs two days from the purchase date. Example: if bought 30 hours ago, it
            // ends 18 hours from now. Normalizing to a time-only period turns any days into hours,
            // so the text is 18 followed by the hours suffix.
            if(episode.purchaseType != null && episode.purchaseType.equals("rent"))
            {
                DateTime purchaseDate = new DateTime(episode.purchaseDate);
                DateTime endDate = purchaseDate.plus(new Period().withDays(2));
                Period remainingTime = new Period(DateTime.now(), endDate);

                holder.tvDuration.setText(formatter.print(remainingTime.normalizedStandard(PeriodType.time())));
                holder.tvDuration.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.tvDuration.setVisibility(View.GONE);
            }
        }
        else
        {
            // Inactive episodes show neither the play icon nor the remaining time.
            holder.ivPlayEpisode.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // Stored in the field because the download show methods load drawables from it; it must be
        // set before updateDownloadButton runs.
        context = parent.getContext();

        final ChildViewHolder holder;

        if(convertView != null)
        {
            holder = (ChildViewHolder) convertView.getTag();
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_srtv_episode, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        final TvEpisode episode = episodes.get(groupPosition);

        // Pressing buy records this episode as disabled and dims buy, and rent too when the
        // episode can be rented, before notifying the callback. Both buttons stay dimmed if the
        // row is rebound before the list changes.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.buyButton, (View v) ->
        {
            setDisabledEpisodeId(episode.fenroroId);
            setButtonEnabled(holder.buyButton, false);
            if (episode.isRentable)
            {
                setButtonEnabled(holder.rentButton, false);
            }

            callback.onBuyButtonPressed(episode.fenroroId);
        });

        // Mirror of the buy listener: rent is dimmed, and buy too when the episode can be bought.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.rentButton, (View v) ->
        {
            setDisabledEpisodeId(episode.fenroroId);
            setButtonEnabled(holder.rentButton, false);
            if (episode.isBuyable)
            {
                setButtonEnabled(holder.buyButton, false);
            }

            callback.onRentButtonPressed(episode.fenroroId);
        });

        // Only prices with format 1 set labels. purchaseType 2 sets the buy label and 1 sets the
        // rent label, with the price followed by ",-". If no price matches, the label shows no
        // price.
        holder.buyButton.setText(context.getString(R.string.buy_button_text, ""));
        holder.rentButton.setText(context.getString(R.string.rent_button_text, ""));
        // Both labels were reset above because a recycled row would otherwise keep another
        // episode's price; a later matching price in the list overwrites an earlier one.
        for (AssetFormatPrice price : episode.assetFormatPrices)
        {
            if (price.format == 1)
            {
                if (price.purchaseType == 2)
                {
                    holder.buyButton.setText(context.getString(R.string.buy_button_text, String.format("%s,-", price.price)));
                }
                else if (price.purchaseType == 1)
                {
                    holder.rentButton.setText(context.getString(R.string.rent_button_text, String.format("%s,-", price.price)));
                }
            }
        }

        holder.tvDescription.setText(episode.shortSynopsis);

        // Runs for every episode, so the download control is shown or hidden before the purchase
        // buttons are handled below.
        updateDownloadButton(holder, episode);

        // An active episode needs no purchase buttons. Its download click sends the container's
        // current tag, then dims the control until the next bind re-enables it.
        if (episode.isActive)
        {
            holder.buyButton.setVisibility(View.GONE);
            holder.rentButton.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.downloadContainer, (View v) ->
            {
                String state = (String) v.getTag();
                callback.onDownloadButtonPressed(state, episode);

                disableDownloadButton(holder);
            });
        }
        else
        {
            // Buttons stay dimmed only for the episode recorded by a buy or rent press; every
            // other episode gets them fully enabled again.
            boolean enabled = episode.fenroroId != disabledEpisodeId;

            if (episode.isBuyable)
            {
                setButtonEnabled(holder.buyButton, enabled);
                holder.buyButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.buyButton.setVisibility(View.GONE);
            }
            if (episode.isRentable)
            {
                setButtonEnabled(holder.rentButton, enabled);
                holder.rentButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.rentButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private void setButtonEnabled(FenroroTextView textView, boolean enabled)
    {
        // Half alpha gives the disabled look, while disabling and removing focus stop both touch
        // and key presses.
        textView.setAlpha(enabled ? 1f : 0.5f);
        textView.setEnabled(enabled);
        textView.setFocusable(enabled);
    }

    @Override
    public int getGroupCount()
    {
        return episodes.size();
    }

    @Override
    public TvEpisode getGroup(int groupPosition)
    {
        return episodes.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return episodes.get(groupPosition).fenroroId;
    }

    public void setEpisodes(ArrayList<TvEpisode> episodes)
    {
        // A new list clears the dimmed episode, so fresh data shows usable buttons.
        disabledEpisodeId = -1;
        this.episodes = episodes;

        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback callback)
    {
        this.callback = callback;
    }

    private void updateDownloadButton(ChildViewHolder holder, TvEpisode asset)
    {
        // Download is offered only for an active, bought episode with a downloadable asset;
        // otherwise the container is hidden.
        if(asset != null && asset.isActive && asset.purchaseType != null && asset.purchaseType.equals("buy") && asset.containsDownloadAbleAsset)
        {
            enableDownloadButton(holder);

            // The status checks run in order: downloading first, then finished, queued and
            // stopped, and any other status offers a fresh download. With no status, only the
            // enable step above applies.
            AssetStatus status = estManager.getAssetStatusHelper().getAssetStatus(asset.fenroroId);

            if (status != null)
            {
                if (status.isDownloading())
                {
                    updateProgressText(holder.tvDownloadProgress, status);
                    showDownloadingWithProgressButton(holder);
                    setDownloadProgress(holder, status.getDownloadPercentage());
                }
                else if (status.isFinishDownloaded())
                {
                    showRemoveAssetButton(holder);
                }
                else if (status.isQueued())
                {
                    showRemoveFromQueueButton(holder);
                }
                else if (status.isStopped())
                {
                    showResumeButton(holder);
                }
                else
                {
                    updateProgressText(holder.tvDownloadProgress, status);
                    showStartDownloadButton(holder);
                }
            }
        }
        else
        {
            hideDownloadButton(holder);
        }
    }

    private void updateProgressText(FenroroTextView progressText, AssetStatus assetStatus)
    {
        float gBytes;
        int percentDownloaded = 0;
        long totalBytes = assetStatus.totalBytes;
        long currentBytes = assetStatus.downloadedBytes;
        String text = "";

        // Example: 500000000 of 2000000000 bytes gives 500000000 / 20000000 = 25 by integer
        // division and 0.5 GB, printed as 25% - 0.50GB. With no total or no existing asset the
        // text is emptied.
        if (totalBytes != 0 && assetStatus.exists)
        {
            percentDownloaded = (int) (currentBytes / (totalBytes / 100));
            gBytes = Float.valueOf(currentBytes) / Float.valueOf(1000000000);
            text = String.format("%d%s - %.2fGB", percentDownloaded, "%", gBytes);
        }

        progressText.setText(text);
    }

    private void setDownloadProgress(ChildViewHolder holder, double percentDownloaded)
    {
        // The percentage is floored, so 42.9 shows as 42.
        holder.downloadProgressBar.setProgress((int)Math.floor(percentDownloaded));
    }

    private void setDownloadProgressVisibility(ChildViewHolder holder, boolean visible)
    {
        if(visible)
        {
            holder.downloadProgressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.downloadProgressBar.setVisibility(View.GONE);
        }
    }

    private void showStartDownloadButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.VISIBLE);
        holder.tvDownloadText.setText(FenroroApplication.get().getFenroroString("", R.string.asset_details_download_button));
        Drawable d = context.getResources().getDrawable(R.drawable.download_arrow);
        d.setBounds(0, 0, 45, 45);
        holder.ivDownloadButton.setImageDrawable(d);
        setDownloadProgressVisibility(holder, false);

        // This tag is what the download click listener passes to onDownloadButtonPressed as the
        // state.
        holder.downloadContainer.setTag("DOWNLOAD");
    }

    private void showDownloadingWithProgressButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.VISIBLE);
        holder.tvDownloadText.setText(FenroroApplication.get().getFenroroString("", R.string.asset_details_pause_download_button));
        Drawable d = context.getResources().getDrawable(R.drawable.ic_pause_24dp);
        d.setBounds(0, 0, 45, 45);
        holder.ivDownloadButton.setImageDrawable(d);
        // Only this state shows the progress bar.
        setDownloadProgressVisibility(holder, true);

        holder.downloadContainer.setTag("PAUSE");
    }

    private void showResumeButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.VISIBLE);
        holder.tvDownloadText.setText(FenroroApplication.get().getFenroroString("", R.string.asset_details_resume_download_button));
        Drawable d = context.getResources().getDrawable(R.drawable.download_arrow);
        d.setBounds(0, 0, 45, 45);
        holder.ivDownloadButton.setImageDrawable(d);

        setDownloadProgressVisibility(holder, false);

        holder.downloadContainer.setTag("RESUME");
    }

    private void showRemoveFromQueueButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.VISIBLE);
        holder.tvDownloadText.setText(FenroroApplication.get().getFenroroString("", R.string.asset_details_remove_from_queue_button));
        Drawable d = context.getResources().getDrawable(R.drawable.ic_delete_white_24px);
        d.setBounds(0, 0, 45, 45);
        holder.ivDownloadButton.setImageDrawable(d);
        setDownloadProgressVisibility(holder, false);

        holder.downloadContainer.setTag("REMOVE_FROM_QUEUE");
    }

    private void showRemoveAssetButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.VISIBLE);
        holder.tvDownloadText.setText(FenroroApplication.get().getFenroroString("", R.string.asset_details_remove_download_button));
        Drawable d = context.getResources().getDrawable(R.drawable.ic_delete_white_24px);
        d.setBounds(0, 0, 45, 45);
        holder.ivDownloadButton.setImageDrawable(d);
        setDownloadProgressVisibility(holder, false);

        holder.downloadContainer.setTag("REMOVE_ASSET");
    }

    private void enableDownloadButton(ChildViewHolder holder)
    {
        // Undoes disableDownloadButton. Each bind of an eligible row calls this, so a dimmed
        // control recovers when the row is redrawn.
        holder.downloadContainer.setEnabled(true);
        holder.rlDownloadButton.setAlpha(1f);
    }

    private void disableDownloadButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setEnabled(false);
        holder.rlDownloadButton.setAlpha(0.5f);
    }

    private void hideDownloadButton(ChildViewHolder holder)
    {
        holder.downloadContainer.setVisibility(View.GONE);
    }

    public void setDisabledEpisodeId(int disabledEpisodeId)
    {
        // Public so callers can set or clear the dimmed episode; the change takes effect on the
        // next bind of that row.
        this.disabledEpisodeId = disabledEpisodeId;
    }
}
