/*
 * Singleton player wrapper that plays DASH content from local files. openFile builds both the
 * manifest and the chunk loading on a FileDataSourceFactory, so nothing is fetched over the
 * network. DRM sessions come from the parent's builder and are then switched to use the key set
 * that exoLicenseHelper has saved for the asset.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;

import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import no.fenroro.tvoveralt.businessLogic.tracking.ExoPlayerTracker;

import org.joda.time.Duration;

@Singleton
public class ExoPlayerVodOfflineWrapper extends ExoPlayerVodWrapper
{
    @Inject
    public ExoPlayerVodOfflineWrapper(Context context, OkHttpClient client, ExoPlayerTracker exoPlayerTracker, ExoLicenseHelper exoLicenseHelper)
    {
        // All state, including player and exoLicenseHelper, lives in the parent classes.
        super(context, client, exoPlayerTracker, exoLicenseHelper);
    }

    //Open offline file
    @Override
    public void openFile(String filePath, Duration startPosition)
    {
        // As in openUrl, a subtitle chosen for the previous file is not applied to this one.
        selectedSubtitleIndex = -1;
        isSubtitleShowing = false;
        // filePath is parsed as a URI, so it is expected to carry a scheme or path that the file
        // data source can open.
        Uri uri = Uri.parse(filePath);

        // This is the MediaSource representing the media to be played.
        FileDataSourceFactory bandwidthMeter = new FileDataSourceFactory();
        // The same file factory also serves as the manifest source in the next line, so the
        // manifest and its segments are read from the same local storage.
        DefaultDashChunkSource.Factory audioDataSourceFactory = new DefaultDashChunkSource.Factory(bandwidthMeter);;

        DashMediaSource mediaSource = new DashMediaSource(uri, bandwidthMeter, audioDataSourceFactory);

        player.prepare(mediaSource);
        // The start position is stored here, as in openUrl.
        this.startPosition = startPosition;
    }

    @Override
    protected com.google.android.exoplayer2.drm.DefaultDrmSessionManager buildDrmSessionManager(final UUID uuid, String url, Map<String, String> optionalKeyRequestParameters, int assetIndex) throws UnsupportedDrmException
    {
        // The parent builds the manager from the same uuid, url and parameters, and only its mode
        // is changed here.
        com.google.android.exoplayer2.drm.DefaultDrmSessionManager otherDrmSessionManager = super.buildDrmSessionManager(uuid, url, optionalKeyRequestParameters, assetIndex);
        // Mode 0 is passed together with the key set id stored for assetIndex, so the session
        // reuses the saved license instead of requesting a new one with that key set.
        otherDrmSessionManager.setMode(0,exoLicenseHelper.getKeySetIdForAsset(assetIndex));
        return otherDrmSessionManager;
    }

}
