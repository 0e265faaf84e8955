/*
 * Callbacks through which the presenter hands seasons, episodes and an episode-load failure to the
 * screen; every call comes on the main thread.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.assetDetailDialog.episodeTab;

import java.util.ArrayList;

import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvEpisode;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.TvSeason;

public interface AssetDetailDialogEpisodeView
{
    void updateSeason( ArrayList<TvSeason> tvSeasons, boolean selectFirst );

    void updateSeasonsEpisodes( ArrayList<TvEpisode> tvEpisodes );

    void failedToLoadSeasonEpisodes();
}
