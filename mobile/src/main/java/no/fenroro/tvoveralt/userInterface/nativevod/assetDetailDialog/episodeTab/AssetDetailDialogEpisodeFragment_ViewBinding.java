/*
 * Binds the episode-tab fragment's season list, episode list, loading spinners, containers and
 * retry button by looking each one up by id in the given root view and storing it in the
 * fragment's fields. unbind clears those fields again. The constructor must run before unbind, and
 * unbind can succeed only once, because it clears the stored target and a second call then throws.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.FenroroBoldButton;
import no.fenroro.tvoveralt.userInterface.widgets.AnimatedExpandableListView;

public class AssetDetailDialogEpisodeFragment_ViewBinding implements Unbinder
{
    private AssetDetailDialogEpisodeFragment target;

    public AssetDetailDialogEpisodeFragment_ViewBinding( AssetDetailDialogEpisodeFragment target, View source )
    {
        this.target = target;

        // Each lookup fails with an exception when the id is missing from the layout or the view
        // has another type; the quoted field name is used in that error message.
        target.rvSeason = Utils.findRequiredViewAsType( source, R.id.rvSeason, "field 'rvSeason'", RecyclerView.class );
        target.lvEpisode = Utils.findRequiredViewAsType( source, R.id.lvEpisode, "field 'lvEpisode'", AnimatedExpandableListView.class );
        target.loadingSpinnerForSeasons = Utils.findRequiredViewAsType( source, R.id.spinner_loading_seasons, "field 'loadingSpinnerForSeasons'", FrameLayout.class );
        target.loadingSpinnerForEpisodes = Utils.findRequiredViewAsType( source, R.id.spinner_loading_episode, "field 'loadingSpinnerForEpisodes'", FrameLayout.class );
        target.episodeContainer = Utils.findRequiredViewAsType( source, R.id.container_episodes, "field 'episodeContainer'", RelativeLayout.class );
        target.seasonContainer = Utils.findRequiredViewAsType( source, R.id.container_seasons, "field 'seasonContainer'", RelativeLayout.class );
        target.backContainer = Utils.findRequiredViewAsType( source, R.id.container_back, "field 'backContainer'", RelativeLayout.class );
        target.errorContainer = Utils.findRequiredViewAsType( source, R.id.container_error, "field 'errorContainer'", RelativeLayout.class );
        target.episodeRetryButton = Utils.findRequiredViewAsType( source, R.id.button_episodeRetry, "field 'episodeRetryButton'", FenroroBoldButton.class );
    }

    @Override
    public void unbind()
    {
        AssetDetailDialogEpisodeFragment target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // The reference is dropped before the fields are cleared, so a repeated unbind hits the
        // null check above and throws instead of clearing twice.
        this.target = null;

        target.rvSeason = null;
        target.lvEpisode = null;
        target.loadingSpinnerForSeasons = null;
        target.loadingSpinnerForEpisodes = null;
        target.episodeContainer = null;
        target.seasonContainer = null;
        target.backContainer = null;
        target.errorContainer = null;
        target.episodeRetryButton = null;
    }
}
