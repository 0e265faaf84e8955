/*
 * On-demand layer of the player wrapper. It picks a progressive or DASH source for a URL, reports
 * positions from zero to the player's duration, and exposes the subtitle tracks of renderer 2 as
 * one flat list of languages. selectSubtitle maps a flat index back to a group and track, sets or
 * clears a selection override, and records the requested index and whether a subtitle is showing.
 * On each ready transition, onPlayerStateChanged reapplies the stored index, so a subtitle chosen
 * before the tracks are known takes effect once the player is ready.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

import org.joda.time.Duration;

import timber.log.Timber;

@Singleton
public class ExoPlayerVodWrapper extends ExoPlayerWrapper {

    /**
     * Flat index into the getSubtitles list, or -1 for no subtitle. It is kept even when it could
     * not be applied yet.
     */
    protected int selectedSubtitleIndex = -1;
    /**
     * True only after an override was set. onPlayerStateChanged reads it to decide whether to
     * reapply the stored index.
     */
    protected boolean isSubtitleShowing = false;

    @Inject
    public ExoPlayerVodWrapper(Context context, OkHttpClient client, ExoPlayerTracker exoPlayerTracker, ExoLicenseHelper exoLicenseHelper)
    {
        super(context, client, exoPlayerTracker, exoLicenseHelper);
    }

    @Override
    public void openUrl(String url, Duration position)
    {
        // Resets the subtitle state so that a choice made for the previous stream is not reapplied
        // to this one.
        selectedSubtitleIndex = -1;
        isSubtitleShowing = false;

        // This is the MediaSource representing the media to be played.
        Uri uri = Uri.parse(url);
        MediaSource mediaSource = null;
        // This is a substring test on the whole URL, so ".mp4" anywhere, including a query string,
        // selects the progressive extractor source, and everything else is treated as DASH.
        if(url.contains(".mp4"))
        {
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, defaultExtractorsFactory);

        }
        else
        {
            mediaSource = new com.google.android.exoplayer2.source.dash.DashMediaSource(uri, dataSourceFactory, dashChunkSourceFactory);
        }
        // Stored before prepare, using the same startPosition field that the offline openFile
        // sets.
        startPosition = position;

        player.prepare(mediaSource);
        Timber.d("Open url: %s", url);
    }

    @Override
    public boolean isLiveStreaming()
    {
        return false;
    }

    @Override
    public void seekToPosition(long position)
    {
        Timber.d("Seek to position: %d", position);

        // A seek is silently dropped while there is no player. The position is in milliseconds,
        // like the Duration values returned below.
        if(player != null)
        {
            player.seekTo(position);
        }
    }

    @Override
    public Duration getMaxPosition()
    {
        // Returns zero milliseconds when there is no player.
        return player != null ? Duration.millis(player.getDuration()) : Duration.millis(0);
    }

    @Override
    public Duration getMinPosition()
    {
        return Duration.millis(0);
    }

    @Override
    public Duration getCurrentPosition()
    {
        return player != null ? Duration.millis(player.getCurrentPosition()): Duration.ZERO;
    }

    @Override
    public List<String> getSubtitles()
    {
        List<String> possibleSubtitles = new ArrayList<>();
        // Returns an empty list when there is no player or no track mapping yet, for example
        // before the first prepare completes.
        if(player != null && ((MappingTrackSelector) trackSelector).getCurrentMappedTrackInfo() != null)
        {
            // Renderer index 2 holds the subtitle tracks
            TrackGroupArray rendererTracks = ((MappingTrackSelector) trackSelector).getCurrentMappedTrackInfo().getTrackGroups(2);
            // Groups are walked first and then the tracks inside each group, and this order
            // defines the flat index that selectSubtitle expects. A track's language may be null.
            for (int i = 0; i < rendererTracks.length; i++) {
                TrackGroup rendererTrack = rendererTracks.get(i);
                for (int j = 0; j < rendererTrack.length; j++) {
                    possibleSubtitles.add(rendererTrack.getFormat(j).language);
                }
            }
        }
        return possibleSubtitles;
    }

    @Override
    public void selectSubtitle(int subtitleIndex) {

        Timber.d("requested subtitle %d", subtitleIndex);
        // Stored before any check, so a request made while tracks are unavailable is remembered
        // and retried on the next ready state.
        selectedSubtitleIndex = subtitleIndex;

        if (player != null && ((MappingTrackSelector) trackSelector).getCurrentMappedTrackInfo() != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = ((MappingTrackSelector) trackSelector).getCurrentMappedTrackInfo();
            try
            {
                TrackGroupArray rendererTracks = mappedTrackInfo.getTrackGroups(2);

                // Returning here leaves isSubtitleShowing unchanged.
                if(rendererTracks.length == 0) //No subtitles, ignore.
                    return;

                int groupIndex = 0;
                int trackIndex = subtitleIndex;
                // Subtracts whole group lengths until the index falls inside a group. For groups
                // of lengths 2 and 3, index 3 becomes group 1, track 1, while index 5 runs past
                // both groups and ends with groupIndex 2. An index of -1 skips the loop.
                while (trackIndex >= 0 && groupIndex < rendererTracks.length && trackIndex >= rendererTracks.get(groupIndex).length) {
                    trackIndex -= rendererTracks.get(groupIndex).length;
                    groupIndex++;
                }

                // Clearing the override for renderer 2 lets the track selector fall back to its
                // own default choice.
                if (subtitleIndex == -1) //For clearing subtitle
                {
                    ((MappingTrackSelector) trackSelector).clearSelectionOverrides(2, rendererTracks);
                    isSubtitleShowing = false;
                }
                else if(groupIndex >= rendererTracks.length)
                {
                    // The stored index stays as requested even though nothing was selected.
                    Timber.w("Invalid subtitle index %d", subtitleIndex);
                }
                else
                {
                    // FIXED_FACTORY comes from the parent. The override pins exactly the one track
                    // at groupIndex and trackIndex.
                    MappingTrackSelector.SelectionOverride defaultOverride = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
                    ((MappingTrackSelector) trackSelector).setSelectionOverride(2, rendererTracks, defaultOverride);
                    isSubtitleShowing = true;
                }
            }
            catch(Exception e)
            {
                // Any exception from the mapping or the override is swallowed here, and the state
                // fields keep the values they had before.
                Timber.d("Subtitles not yet available");
            }


        }
    }



    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The parent's handling runs first, before any subtitle reselection.
        super.onPlayerStateChanged(playWhenReady, playbackState);

        if (playbackState == ExoPlayer.STATE_READY) { // ready state
            // Runs on every ready transition while no subtitle is showing. With -1 stored, this
            // clears the overrides again.
            if(!isSubtitleShowing)
               selectSubtitle(selectedSubtitleIndex); //Reselect subtitle once the player is ready
        }
    }

    //Not used
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void enableSubtitle(boolean enable)
    {
        // Passing true does nothing. Passing false also resets the stored index to -1, so later
        // ready states do not restore the old subtitle.
        if(!enable)
           selectSubtitle(-1);
    }

    @Override
    public int getSelectedSubtitle()
    {
        // Returns the last requested index, which may be out of range or not yet applied. Use
        // isSubtitleShowing to learn whether one is active.
        return selectedSubtitleIndex;
    }

    @Override
    public boolean isSubtitleShowing() {
        return isSubtitleShowing;
    }
}
