/*
 * Drives live TV playback on either the local ExoPlayer wrapper or a Chromecast receiver, chosen
 * from the static LivePlayerActivity.playbackLocation whenever setup runs. startPlayback checks
 * the network and casting rules, then calls loadChannelData. That method stops the player, reruns
 * setup, and either sends cast media info or subscribes for the stream URL, which onNext uses to
 * open the local player. startRendering starts a five-second timer that stores the playing time
 * and reports program changes to the tracking sensor, plus a timer that keeps checking that
 * playback is still allowed. The stored requested playback time lets a reload or cast resume at
 * the same point.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import rx.Observer;
import rx.Subscription;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import de.ixravan.stream.Stream;
import de.ixravan.stream.StreamSource;
import de.ixravan.mobile.SpringStreams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Status;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.electronicProgramGuide.EpgModel;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;
import no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables.PlayerObservables;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The class also observes the stream-URL observable started in loadChannelData. Only the first
 * item is used, because onNext unsubscribes.
 */
public class LivePlayerController extends PlayerController implements Observer<PlayerObservables.MediaObject>
{
    private final String LOG_TAG = "AIB_LivePlayerController";

    @Inject
    PlayerObservables playerObservables;

    @Inject
    ExoPlayerTVWrapper exoPlayerWrapper;
    @Inject
    ChromeCastPlayer chromecastPlayer;

    @Inject
    SetTopBoxManager setTopBoxManager;

    @Inject
    SpringStreams tnsTrackingSensor;
    /**
     * The open tracking session for the current program. It is closed before each new program is
     * tracked and on tearDown.
     */
    private Stream tnsTrackingStream;

    /**
     * Maps channel ids, as strings, to the name used in tracking stream paths.
     * fetchTrackedChannels fills it asynchronously, and it stays null if that request fails, which
     * turns tracking off.
     */
    private JSONObject trackedChannels;

    @Inject
    EpgModel epgModel;

    /**
     * The last values sent to the tracker. The five-second timer compares against them, so
     * tracking restarts only when the program, live state or playback location changes.
     */
    private GetChillEPG.TVChannel.TVProgram lastTrackedTVProgram;
    private boolean lastTrackedIsLiveStatus;
    private LivePlayerActivity.PlaybackLocation lastTrackedPlaybackLocation;
    /**
     * The last channel and home state reported by startPlayback, so the watched-channel event
     * fires once per change of channel or home state.
     */
    private String lastTrackedChannelName;
    private boolean lastTrackedIsHomeStatus;

    /**
     * The first network event only sets this flag. Later wifi or mobile events trigger a new
     * login.
     */
    private boolean initialNetworkChangeDetected = false;
    /**
     * Starts true and is updated by detectUserAtHome after each wifi or mobile network event.
     */
    private boolean userIsAtHome = true;

    VideoCastManager videoCastManager;

    /**
     * The wall-clock time, in epoch milliseconds, that playback should resume at. The five-second
     * timer and setChannelId write it; loadRequestedPlaybackTime and setCustomData read it when a
     * channel is loaded or cast.
     */
    private long requestedPlaybackTimeInMillis;
    public Timer requestedPlaybackTimeTimer;
    private Subscription getStreamSubscription;
    /**
     * verify replaces this timer each time it schedules. tearDown and cleanup cancel it.
     */
    Timer verifyTimer = new Timer();
    private LiveOSD liveOSD;

    @Inject
    WatchTVTracker watchTvTracker;

    /**
     * setTopBoxManager is used before the constructor returns. The fields must therefore be filled
     * by Injector.inject here, rather than waiting for the adapter's injectMembers.
     */
    @Inject
    public LivePlayerController(LiveOSD liveOSD)
    {
        Timber.d("LivePlayerController()");
        this.liveOSD = liveOSD;
        Injector.inject(this);

        // A fire-and-forget refresh: failures are only logged and do not stop construction.
        setTopBoxManager.updateEventAndRules()
                .subscribe(result -> Timber.d("updating event and rules"), e -> Log.w(LOG_TAG, "failed to update events."));

        fetchTrackedChannels();
    }

    private String getTnsTrackingUrl()
    {
        // Looks up the tracking list URL by key, passing the bundled string resource along with
        // the key.
        FenroroApplication fenroroApplication = FenroroApplication.get();
        return fenroroApplication.getFenroroString("TNSTrackingUrlKey", R.string.TNSTrackingUrlValue);
    }

    private void fetchTrackedChannels()
    {
        String url = getTnsTrackingUrl();
        Request request = new Request.Builder()
                .url(url).build();
        // A new client is made for each call. The request runs on OkHttp's own thread and the
        // callback stores the result later, so trackedChannels may still be null when the first
        // program is tracked.
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A failure only logs. trackedChannels stays null, and trackChannelAndProgram then
                // skips tracking.
                Timber.d("Failed to get TNS-tracking list");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                String json = response.body().string();
                try
                {
                    // Assigned from the network callback thread, not the main thread.
                    trackedChannels = new JSONObject(json);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void setup()
    {
        Timber.d("setup()");

        // The cast manager is fetched here because updatePlaybackLocation and loadChannelData use
        // it after setup.
        videoCastManager = VideoCastManager.getInstance();

        // loadChannelData reruns setup on every channel load, so a switch between cast and local
        // playback takes effect on the next load.
        if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE)
        {
            chromecastPlayer.setup();
            setPlayer(chromecastPlayer);
        } else
        {
            setPlayer(exoPlayerWrapper);
        }

        setOnScreenDisplay(liveOSD);
    }

    @Override
    public void tearDown()
    {
        // The playback-time timer stops before the player is torn down, because its task reads the
        // player's position.
        cancelRequestedPlaybackTimeTimer();
        if (tnsTrackingStream != null)
            tnsTrackingStream.close();

        super.tearDown();
        cancelTimer(verifyTimer);
        liveOSD.stopUpdateTimer();
    }

    private void cancelTimer(Timer timer)
    {
        if (timer != null)
        {
            Timber.d("cancelTimer() - " + timer.toString());
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void startRendering()
    {
        // verify only schedules its timer once a media object with callback settings has been
        // received.
        startRequestedPlaybackTimeTimer();

        verify();
    }

    private void startRequestedPlaybackTimeTimer()
    {
        // Cancelling first keeps at most one timer running, because startRendering can run again
        // for each channel load.
        cancelRequestedPlaybackTimeTimer();

        requestedPlaybackTimeTimer = new Timer();

        // The first run comes one second after start, then one every five seconds.
        Duration delay = Duration.standardSeconds(1);
        Duration period = Duration.standardSeconds(5);

        requestedPlaybackTimeTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the timer's background thread. It stores the current playing time so
                // that a later reload or cast resumes from it.
                setRequestedPlaybackTime(getPlayingDateTime().getMillis());

                // This is the number of minutes between now and the playing time. For example,
                // playing 3 minutes behind gives 3, which counts as live, while 6 minutes behind
                // counts as on demand.
                boolean isLive = (DateTime.now().minus(getPlayingDateTime().getMillis()).getMillis() / 1000 / 60) <= 5;
                GetChillEPG.TVChannel.TVProgram tvProgram = epgModel.getTvProgram(new DateTime(getPlayingDateTime().getMillis()));

                // The program is compared by reference, so a different program object from the EPG
                // counts as a change. Tracking also restarts when the live state or playback
                // location differs.
                if (lastTrackedTVProgram == null
                        || lastTrackedTVProgram != tvProgram
                        || lastTrackedIsLiveStatus != isLive
                        || lastTrackedPlaybackLocation != LivePlayerActivity.playbackLocation)
                {
                    lastTrackedTVProgram = tvProgram;
                    lastTrackedIsLiveStatus = isLive;
                    lastTrackedPlaybackLocation = LivePlayerActivity.playbackLocation;
                    trackChannelAndProgram(liveOSD.channelController.getCurrentChannel(), tvProgram, isLive);
                }
            }
        }, delay.getMillis(), period.getMillis());
    }

    public void cancelRequestedPlaybackTimeTimer()
    {
        // Nulling the field makes repeated calls do nothing. It also lets
        // startRequestedPlaybackTimeTimer start from a clean state.
        if (requestedPlaybackTimeTimer != null)
        {
            Timber.d("cancelRequestedPlaybackTimeTimer()");
            requestedPlaybackTimeTimer.cancel();
            requestedPlaybackTimeTimer.purge();
            requestedPlaybackTimeTimer = null;
        }
    }

    @Override
    public void startPlayback()
    {
        int channelId = liveOSD.channelController.getCurrentChannelId();
        Timber.d("CHANGE_CHANNEL_COMPLETE: " + channelId);

        Timber.d("requestedPlaybackTime = " + getRequestedPlaybackTimeFormatString());

        // Order matters: network permission is checked first, then the casting restriction, and
        // only then is the channel loaded.
        if (!allowedToUseMobileNetwork())
        {
            // If mobile data is disabled in settings, the user is asked to enable it. Otherwise
            // the message reports a lost connection.
            if (!Settings.isAllow3G)
            {
                showRetryWithMessageKey("Enable3GPromptKey");
            } else
            {
                showRetryWithMessageKey("ConnectionLostKey");
            }
        } else if (liveOSD.channelController.getChannelCastingRestricted(channelId) && LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE)
        {
            liveOSD.showPopupForCastingRestrictedChannel();
        } else
        {
            liveOSD.showBufferingMessage();
            loadChannelData(channelId);

            String currentChannelName = liveOSD.channelController.getCurrentChannel().getName();
            // Fires once per change of channel name or home state. TextUtils.equals handles the
            // null name before the first report.
            if (lastTrackedIsHomeStatus != userIsAtHome || !TextUtils.equals(lastTrackedChannelName, currentChannelName))
            {
                watchTvTracker.trackStartedWatchingChannelInOut(currentChannelName, userIsAtHome);
                lastTrackedChannelName = currentChannelName;
                lastTrackedIsHomeStatus = userIsAtHome;
            }
        }
    }

    public void updatePlaybackLocation()
    {
        // Only sets the static location. It takes effect the next time setup runs.
        if (videoCastManager.isConnected())
            LivePlayerActivity.playbackLocation = LivePlayerActivity.PlaybackLocation.REMOTE;
        else
            LivePlayerActivity.playbackLocation = LivePlayerActivity.PlaybackLocation.LOCAL;

        Timber.d("updatePlaybackLocation() - Playback location is: " + LivePlayerActivity.playbackLocation.toString());
    }

    private void trackChannelAndProgram(GetChillStreams.Data.ChillStreams channel, GetChillEPG.TVChannel.TVProgram program, boolean isLive)
    {
        // The previous session is closed first, so at most one tracking stream is open at a time.
        if (tnsTrackingStream != null)
            tnsTrackingStream.close();

        // Nothing is tracked until the channel list has loaded and the EPG has a program for the
        // playing time.
        if (trackedChannels != null && program != null)
        {
            try
            {
                String channelId = String.valueOf(channel.getId());
                if (trackedChannels.has(channelId))
                {
                    // Builds a slash-separated path: Live or OD, the channel's configured name,
                    // program name, season id, episode id, start date, dotted start time, and
                    // program id.
                    String stream = String.format("tvapp_%s/%s/%s/%s/%s/%s/%s/%s",
                            isLive ? "Live" : "OD",
                            trackedChannels.getString(channelId),
                            program.name,
                            program.seriesSeasonId,
                            program.seriesEpisodeId,
                            program.getStartTime().toString("yyyy-MM-dd"),
                            program.getStartTime().toString("HH.mm.ss"),
                            program.id);

                    Timber.d("Tracking program: " + stream);

                    Map<String, Object> map = new HashMap<>();
                    map.put("stream", stream);
                    map.put("duration", 0);
                    map.put("cq", program.id);
                    // The current player is passed as the stream source, so it has to implement
                    // StreamSource for this cast to succeed.
                    tnsTrackingStream = tnsTrackingSensor.track((StreamSource) player(), map);
                } else
                {
                    Timber.d(channel.getName() + " not configured for TNS Tracking");
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void loadChannelData(int channelId)
    {
        // The playback-time timer stops first so that it does not read the old player while that
        // player is being closed and replaced.
        cancelRequestedPlaybackTimeTimer();

        player().stopAndClose();

        GetChillStreams.Data.ChillStreams currentChannel = liveOSD.channelController.getCurrentChannel();
        callbackToActivity.setActionbarTitle(currentChannel.getName());

        // setup chooses the player again here, so any change in playback location since the last
        // load takes effect.
        setup();

        ((LiveOSD) onScreenDisplay()).updatePlayerType();

        // Rules and events are refreshed here only while a wearable is connected.
        if (FenroroApplication.get().getWearHasConnected())
        {
            Timber.d("Wear is connected, updating rules and events");
            setTopBoxManager.updateEventAndRules()
                    .subscribe(result -> Timber.d("updating event and rules"), e -> Log.w(LOG_TAG, "failed to update events."));
        } else
        {
            Timber.d("Wear is not connected, skipping update of rules and events");
        }

        if (LivePlayerActivity.playbackLocation == LivePlayerActivity.PlaybackLocation.REMOTE)
        {
            MediaMetadata mediaMetadata = setMediaMetadata();
            JSONObject data = setCustomData();
            MediaInfo.Builder builder = generateMediaInfoBuilder(mediaMetadata, data);

            // Scroll-back minutes are negative for channels with scroll-back. For example, -180
            // gives a minimum position three hours behind live.
            Duration maxScrollBackDuration = Duration.standardMinutes(currentChannel.getMaxScrollBackMinutes());
            ((IPlayerInfo) player()).setMinPosition(maxScrollBackDuration);

            // The license URL is sent as a data message before any media is loaded.
            sendLicenseUrl();

            try
            {
                // If the receiver already plays this channel (its custom data streamId matches),
                // it is only seeked rather than reloaded.
                if (videoCastManager.getRemoteMediaPlayer() != null
                        && videoCastManager.getRemoteMediaPlayer().getMediaInfo() != null
                        && videoCastManager.getRemoteMediaPlayer().getMediaInfo().getCustomData().has("streamId")
                        && videoCastManager.getRemoteMediaPlayer().getMediaInfo().getCustomData().getInt("streamId") == currentChannel.getId())
                {
                    // Duration.ZERO from loadRequestedPlaybackTime means live. In that case
                    // nothing is seeked, and the loading and swipe flags are released.
                    Duration requestedPlaybackTime = loadRequestedPlaybackTime();
                    if (requestedPlaybackTime != Duration.ZERO)
                    {
                        player().seekToPosition(requestedPlaybackTime.getMillis());
                    } else
                    {
                        IS_LOADING_DATA = false;
                        LiveOSD.ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                    }
                } else
                {
                    // Otherwise the new media info is stored on the cast player and loaded to
                    // autoplay from position 0. The start point travels in initPlaybackTime inside
                    // the custom data.
                    chromecastPlayer.setMediaInfo(builder.build());
                    videoCastManager.loadMedia(builder.build(), true, 0);
                }
            } catch (TransientNetworkDisconnectionException e)
            {
                e.printStackTrace();
                showRetryWithString(FenroroApplication.get().getFenroroString("ChromecastConnectionFailedKey", context, R.string.ChromecastConnectionFailedValue));
            } catch (NoConnectionException e)
            {
                // Connection failures are shown to the user; the other failures are logged.
                showRetryWithString(FenroroApplication.get().getFenroroString("ChromecastConnectionFailedKey", context, R.string.ChromecastConnectionFailedValue));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            Duration maxScrollBackDuration = Duration.standardMinutes(currentChannel.getMaxScrollBackMinutes());
            ((IPlayerInfo) player()).setMinPosition(maxScrollBackDuration);

            // The stream URL is fetched on an IO thread and delivered to onNext on the main
            // thread. The subscription is kept so that onNext and cleanup can end it.
            getStreamSubscription = playerObservables
                    .getLiveStreamUrl(channelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }
    }

    public void doLoginWithStartPlayback()
    {
        // Checks the current session ticket. On success, playback may start directly; on failure,
        // a new login always follows.
        FenroroApplication.get()
                .getFenroroApi()
                .loginStatus(FenroroApiManager.getInstance().getSessionTicket(), sessionTicketStatusSuccess(), sessionTicketStatusFailure());
    }

    private Response.Listener<Status> sessionTicketStatusSuccess()
    {
        return status ->
        {
            Timber.d("retryButton(), sessionTicketStatus - success");
            if ((mustUseCallback() && status.value.equalsIgnoreCase(Settings.AuthenticationState.ANONYMOUS.toString()))
                    || FenroroApiManager.getInstance().countryCode == null)
            {
                // We need to login, if user is ANONYMOUS while target url requires callback, or if no country code is known
                performLogin();
            } else
            {
                startPlayback();
            }
        };
    }

    private Response.ErrorListener sessionTicketStatusFailure()
    {
        return throwable ->
        {
            Timber.d("sessionTicketStatusFailure() " + String.valueOf(throwable));
            // Any error from the status check is handled as if the session were invalid.
            performLogin();
        };
    }

    private void performLogin()
    {
        FenroroApiManager.getInstance().doLogin(null, null, context, new FenroroApiManager.FenroroAPICallback()
        {
            @Override
            public void LoginCallsCompleted(FenroroApiManager.LoginState loginState)
            {
                Timber.d("LiveOSD LoginCallsCompleted = " + loginState);
                // Only LoginComplete restarts playback. Other states and failed logins are only
                // logged.
                switch (loginState)
                {
                    case LoginComplete:
                        startPlayback();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void LoginCallsFailed(FenroroApiManager.LoginState loginState, VolleyError volleyError)
            {
                Timber.d("LiveOSD LoginCallsFailed()");
            }

            @Override
            public void PlatformDetectionFailed()
            {
            }
        });
    }




    // Observer

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        // Errors from the stream-URL request go to the parent class's error handling.
        errorOccurred(e);
    }

    @Override
    public void onNext(PlayerObservables.MediaObject mediaObject)
    {
        // With the screen off, the URL is dropped but the subscription still ends, so playing
        // requires a new load.
        if(isScreenOn())
        {
            Timber.d("Screen is on");
            //Fresh channelobject from server, we can now start playback!

            Duration requestedPlaybackTime = loadRequestedPlaybackTime();
            // The cast relies on setup having chosen the local player, because only the local
            // branch of loadChannelData subscribes here.
            ExoPlayerWrapper wrapper = (ExoPlayerWrapper) this.player;

            Timber.d("Initializing exoplayer from LivePlayerController.onNext()");

            // The license is set up before the stream URL is opened at the requested offset, which
            // is zero for live.
            wrapper.initWithLicense(mediaObject.licenseUrl, -1);
            wrapper.openUrl(mediaObject.url, requestedPlaybackTime);
        }
        // Only the first emitted media object is used.
        getStreamSubscription.unsubscribe();
    }

    @Override
    public void errorOccurred(Throwable throwable)
    {
        super.errorOccurred(throwable);
    }


    //Chromecast methods

    private MediaInfo.Builder generateMediaInfoBuilder(MediaMetadata mediaMetadata, JSONObject customData)
    {
        // A constant content id is used. The channel is identified by streamId in the custom data,
        // which loadChannelData also checks to tell whether the receiver already plays this
        // channel.
        MediaInfo.Builder builder = new MediaInfo.Builder("NOTHING");
        builder.setMetadata(mediaMetadata);
        builder.setContentType("text/xml");
        builder.setCustomData(customData);
        builder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        return builder;
    }

    private MediaMetadata setMediaMetadata()
    {
        MediaMetadata mediaMetaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        GetChillStreams.Data.ChillStreams currentChannel = liveOSD.channelController.getCurrentChannel();

        mediaMetaData.putString(MediaMetadata.KEY_TITLE, currentChannel.getName());
        // The logo is optional; without it only the title is sent.
        if (currentChannel.getHighResolutionLogo() != null)
            mediaMetaData.addImage(new WebImage(Uri.parse(currentChannel.getHighResolutionLogo())));

        return mediaMetaData;
    }

    private JSONObject setCustomData()
    {
        JSONObject customData = new JSONObject();

        try
        {
            ChannelController channelController = liveOSD.channelController;
            // Worked example: a scroll-back of -180 minutes becomes +180 after negation, so min is
            // three hours ago. A requested time 30 minutes ago then gives a playbackTime of 150
            // minutes, or 9000 seconds from the start of the window.
            Duration maxScrollBack = Duration.standardMinutes(channelController.getCurrentChannel().getMaxScrollBackMinutes());
            maxScrollBack = maxScrollBack.negated();

            DateTime min = DateTime.now().minus(maxScrollBack);

            DateTime requestedDateTime = DateTime.now().withMillis(requestedPlaybackTimeInMillis);
            Duration playbackTime = new Duration(min, requestedDateTime);
            // A requested time older than the window is clamped to the window's start.
            if (playbackTime.isShorterThan(Duration.ZERO))
            {
                playbackTime = Duration.ZERO;
            }
            // The upper limit is one minute short of the full window, 179 minutes in the example,
            // so a requested time close to now is capped there.
            Duration safeMaxScrollBack = maxScrollBack.minus(Duration.standardMinutes(1));

            if (playbackTime.isLongerThan(safeMaxScrollBack))
            {
                playbackTime = safeMaxScrollBack;
                Utils.logging(this.getClass().getName(), "playbackTime is higher than maxScrollBack margin. Setting new playbackTime: " + playbackTime.toStandardSeconds());
            }

            Utils.logging(this.getClass().getName(), "requestedPlaybackTimeInMillis: " + String.valueOf(requestedPlaybackTimeInMillis));
            Utils.logging(this.getClass().getName(), "setCustomData: - maxScrollBackMinutes: " + maxScrollBack.getStandardSeconds());
            Utils.logging(this.getClass().getName(), "setCustomData: - initPlaybackTime: " + playbackTime.getStandardSeconds());

            customData.put("streamId", channelController.getCurrentChannelId());
            customData.put("type", "tv");
            customData.put("sessionTicket", FenroroApiManager.getInstance().getSessionTicket());
            // The value is sent in seconds: 10800 for a 180-minute window. initPlaybackTime is
            // also in seconds.
            customData.put("maxScrollBackMinutes", maxScrollBack.getStandardSeconds());
            customData.put("keepaliveInterval", 3520);
            customData.put("initPlaybackTime", playbackTime.getStandardSeconds());
            customData.put("url", "");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return customData;
    }

    private void sendLicenseUrl()
    {
        try
        {
            JSONObject license = new JSONObject();
            license.put("value", "http://playready.drm.example/license/RightsManager.asmx");
            license.put("type", "license");
            // Exceptions are only logged, so loadChannelData continues even if this message is not
            // sent.
            videoCastManager.sendDataMessage(license.toString());
        } catch (TransientNetworkDisconnectionException e)
        {
            e.printStackTrace();
        } catch (NoConnectionException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }






    public void cleanup()
    {
        // Destroys the player, ends any pending stream request and the verify timer, and drops the
        // context reference.
        player().destroy();

        if(getStreamSubscription!=null)
            getStreamSubscription.unsubscribe();

        cancelTimer(verifyTimer);
        context = null;
    }

    public void playerShouldDelaySeeking()
    {
        // Delays seeking only for channels whose scroll-back value is negative, that is, that have scroll-back.
        if (liveOSD.channelController.getCurrentChannel().getMaxScrollBackMinutes() < 0)
        {
            player().shouldDelaySeeking();
        }
    }

    private Duration loadRequestedPlaybackTime()
    {
        Timber.d(String.format("loadRequestedPlaybackTime() %s",
                getRequestedPlaybackTimeFormatString())
        );
        // Worked example with a scroll-back of -180: maxScrollBackMinutes is 180, so any requested
        // time older than 210 minutes ago plays live.
        DateTime requestedDateTime = DateTime.now().withMillis(requestedPlaybackTimeInMillis);
        int thirtyMinutes = 30;
        int maxScrollBackMinutes = -liveOSD.channelController.getCurrentChannel().getMaxScrollBackMinutes();
        DateTime minMaxDateTime = DateTime.now().minusMinutes(maxScrollBackMinutes + thirtyMinutes);

        if (requestedDateTime.isBefore(minMaxDateTime))
        {
            Timber.d("loadRequestedPlaybackTime() requestedDateTime is more than 3h 30m : returning Live.");
            return Duration.ZERO;
        } else if (requestedDateTime.isBefore(DateTime.now()))
        {
            // A requested time within the last 30 seconds also counts as live.
            DateTime lowerSchedule = DateTime.now().minusSeconds(30);

            if (requestedDateTime.isAfter(lowerSchedule))
            {
                Timber.d("loadRequestedPlaybackTime() requestDateTime isAfter CurrentTime()-30s : returning Live.");
                return Duration.ZERO;
            } else
            {
                // Returns a negative offset from live. A request 10 minutes ago gives -600000 ms,
                // the same sign convention that getPlayingDateTime and setMinPosition use.
                Duration playerControllerTime = Duration.millis(-(DateTime.now().getMillis() - requestedPlaybackTimeInMillis));
                Timber.d("loadRequestedPlaybackTime() requestedDateTime isBefore CurrentTime()-30s : returning requestedPlaybackTime");
                return playerControllerTime;
            }
        }

        // Requested times in the future play live.
        return Duration.ZERO;
    }

    private String getRequestedPlaybackTimeFormatString()
    {
        // Formats in the device's default time zone and is used only in log lines.
        return new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(requestedPlaybackTimeInMillis));
    }

    public void setChannelId(int channelId)
    {
        Timber.d("setChannelId( " + channelId + " )");
        boolean currentChannelExists = false;

        // A current id of 0 means no channel is selected yet, so the first channel keeps the
        // stored playback time.
        if (liveOSD.channelController.getCurrentChannelId() != 0)
            currentChannelExists = true;

        // Switching to a different channel resets the requested time to now, so the new channel
        // starts live.
        if (liveOSD.channelController.getCurrentChannelId() != channelId && currentChannelExists == true)
        {
            Timber.d("setChannelId( ), different channelId");
            setRequestedPlaybackTime(DateTime.now().getMillis());
        }
        liveOSD.channelController.setCurrentChannelId(channelId);
        // The channel id is set before EPG data is downloaded and before the list scrolls to the
        // channel.
        liveOSD.downloadNewEPGdata(channelId);

        liveOSD.tvChannelsFragment.scrollToCurrentChannel();
    }

    public void setRequestedPlaybackTime(long requestedPlaybackTimeInMillis)
    {
        this.requestedPlaybackTimeInMillis = requestedPlaybackTimeInMillis;

        Timber.d("setRequestedPlaybackTime( " + getRequestedPlaybackTimeFormatString() + " )");
    }

    boolean mustUseCallback()
    {
        // Returns false until a media object has been received.
        return playerObservables.getMediaObject() == null ? false : playerObservables.getMediaObject().mustUseCallback;
    }

    private void verify()
    {
        // There is nothing to check until the first stream-URL response has been stored.
        PlayerObservables.MediaObject siLastObject = playerObservables.getMediaObject();
        if (siLastObject == null)
        {
            return;
        }

        Timber.d(String.format("Should use callback: callbackInterval = %s, mustUseCallback = %s", siLastObject.callbackInterval, siLastObject.mustUseCallback));
        // Any earlier verify timer is cancelled, so at most one runs at a time.
        cancelTimer(verifyTimer);

        // Checks are scheduled only when callbacks are required and the interval is positive.
        if (!siLastObject.mustUseCallback || !siLastObject.callbackInterval.isLongerThan(Duration.ZERO))
        {
            return;
        }

        verifyTimer = new Timer();
        // The first check comes after one full interval, then one every interval.
        final Duration period = playerObservables.getMediaObject().callbackInterval;
        verifyTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                Timber.d("verify() in LivePlayerController ");

                // Runs on an IO thread. A false answer or any error stops playback and finishes
                // the activity.
                playerObservables.verify().subscribeOn(Schedulers.io()).subscribe(response ->
                {
                    Timber.d("verify: result = " + response);
                    if (!response.value)
                    {
                        stopPlayer();
                    }
                }, throwable ->
                {
                    Timber.d("verify(): error!! + " + throwable);
                    stopPlayer();
                });
            }

            private void stopPlayer()
            {
                Timber.d("verify(false) - stopPlayer()");

                player.playbackStop();
                callbackToActivity.finishActivity();
                // Cancels only this task, which stops further checks.
                cancel();
            }
        }, period.getMillis(), period.getMillis());
    }

    public DateTime getPlayingDateTime()
    {
        IPlayerInfo playerInfo = (IPlayerInfo) player();
        // Positions are negative offsets from live, so now minus the negated position equals now
        // plus the position. A position of -10 minutes therefore means the content aired 10
        // minutes ago.
        return DateTime.now().minus(playerInfo.getCurrentPosition().negated());
    }

    public void onNetworkChange(com.github.pwittchen.reactivenetwork.library.Connectivity event)
    {
        int currentNetwork = event.getType();
        // Mobile data while it is disabled in settings stops playback and shows a retry message.
        if (!Settings.isAllow3G && currentNetwork == ConnectivityManager.TYPE_MOBILE)
        {
            player().stopAndClose();

            onScreenDisplay().showRetryMessage(context.getString(R.string.ConnectionLostKey));
        } else
        {
            if (Settings.isAllow3G && currentNetwork == ConnectivityManager.TYPE_MOBILE)
            {
                // The warning shows only when enabled in settings; playback continues either way.
                if (Settings.isWarn)
                {
                    String errorTitle = FenroroApplication.get().getFenroroString("WarningKey", null, 0);
                    String errorDescription = FenroroApplication.get().getFenroroString("StreamingOver3GWarningKey", null, 0);

                    callbackToActivity.showAlertDialog(errorTitle, errorDescription, false);
                }
            }

            if (currentNetwork == ConnectivityManager.TYPE_WIFI || currentNetwork == ConnectivityManager.TYPE_MOBILE)
            {
                // The first event only marks that one was seen. Later wifi or mobile events log in
                // again.
                if (initialNetworkChangeDetected)
                {
                    performLogin();
                }
                // Home detection runs on every wifi or mobile event, including the first.
                detectUserAtHome();
            }

            initialNetworkChangeDetected = true;
        }
    }

    private void detectUserAtHome()
    {
        // A success status from loginAuth sets the user as at home. Any other status, a null
        // response, or an error sets the user as away.
        FenroroApplication.get().getFenroroApi().loginAuth(r ->
        {
            if (r != null && "success".equals(r.getStatus()))
            {
                // The session created by this check is logged out right away using its ticket
                // identifier.
                userIsAtHome = true;
                Timber.d("User is home");

                // Invalidate session
                FenroroApplication.get().getFenroroApi().logout(r.data.sessionTicket.identifier,
                        s -> Timber.d("Invalidated dummy-session %s used to determine web-out. Successful: %b", r.data.sessionTicket.identifier, s),
                        e -> Timber.d("Failed to invalidate dummy-session %s used to determine web-out.", r.data.sessionTicket.identifier)
                );
            } else
            {
                userIsAtHome = false;
                Timber.d("User is not home");
            }
        }, e ->
        {
            userIsAtHome = false;
            Timber.d("User is not home");

        });

    }
}
