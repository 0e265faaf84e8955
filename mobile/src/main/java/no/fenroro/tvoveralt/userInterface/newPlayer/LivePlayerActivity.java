/*
 * Full-screen live TV player screen that hosts a LivePlayerController and switches between local
 * playback and playback on a Google Cast device. onCreate wires the cast manager to the
 * controller, reads the channel and start offset from the launching Intent, and loads the network
 * preferences; it then builds the layout, toolbar, player and on-screen display. Each resume
 * decides from the cast connection whether playback is LOCAL or REMOTE, kept in a static field.
 * Local playback is started on resume, paused in onPause and stopped in onStop, where the
 * server-side stream is also stopped. The controller calls back through CallbackToActivity to show
 * dialogs, set the title or finish.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.RelativeLayout;

import rx.Subscription;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.google.analytics.tracking.android.EasyTracker;
import no.fenroro.tvoveralt.R;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import timber.log.Timber;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity;
import no.fenroro.tvoveralt.businessLogic.cast.ChromeCastManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkStateReceiver;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.WatchTVTracker;
import no.fenroro.tvoveralt.userInterface.chromecast.FenroroMediaRouteDialogFactory;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;

import org.joda.time.DateTime;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LivePlayerActivity extends BaseFragmentActivity implements PlayerController.CallbackToActivity {
    /**
     * Set to null in onDestroy right after cleanup.
     */
    @Inject LivePlayerController livePlayerController;
    @Inject WatchTVTracker watchTVTracker;
    @Inject SetupPlayerTracker setupPlayerTracker;
    @Inject ChromeCastManager chromeCastManager;
    private Toolbar toolbar;
    private VideoCastManager videoCastManager;
    private Subscription networkSub;
    /**
     * Holds the last dialog shown by showAlertDialog and is dismissed in onPause; each new dialog
     * replaces the reference, so only the latest one is dismissed there.
     */
    PopupDialog popupDialog;

    /**
     * Static, so the value outlives this instance and is visible to other classes; it is reset to
     * LOCAL in onCreate and recomputed in every onResume.
     */
    public static PlaybackLocation playbackLocation;
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles
        // itself, instead of recreating it.
        updateSurfaceViewOrientationToConfiguration(newConfig, livePlayerController.onScreenDisplay().getSurfaceView());
    }

    private void updateSurfaceViewOrientationToConfiguration(Configuration configuration, SurfaceView surface) {
        // Only tablets get new layout parameters; otherwise the surface keeps the ones it already
        // has.
        if (Settings.isTablet) {
            RelativeLayout.LayoutParams params;
            Resources resources = getResources();
            // Converts the screen width from dp to pixels using the current density.
            float screenWidthFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.screenWidthDp, resources.getDisplayMetrics());
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait uses the full width with a 16:9 height. Example: screenWidthDp 800 at
                // density 2.0 gives 1600 px wide and 1600*9/16 = 900 px high. The int cast applies
                // before the multiply, so the rest is integer arithmetic.
                params = new RelativeLayout.LayoutParams((int) screenWidthFloat, (int) screenWidthFloat * 9 / 16);
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // -1 is RelativeLayout.TRUE, which turns the centring rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            surface.setLayoutParams(params);
            // The player gets the full display size in pixels, not the surface size chosen above.
            livePlayerController.player().setSurfaceViewSize(metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");

        // Must come before setContentView in setupView, because window features cannot be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Hardware volume keys then adjust the media stream, unless dispatchKeyEvent sends them to
        // a cast device.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        playbackLocation = PlaybackLocation.LOCAL;
        SystemUi.setActivity(this);
        SystemUi.forceUIShown(false);

        videoCastManager = FenroroApplication.getCastManager();
        chromeCastManager.init();

        // If a remote media session already exists, chromeCastManager listens to its status
        // updates and the controller's cast player is seeded with the media already loaded there.
        if (videoCastManager.getRemoteMediaPlayer() != null) {
            videoCastManager.getRemoteMediaPlayer().setOnStatusUpdatedListener(chromeCastManager);
            if (videoCastManager.getRemoteMediaPlayer().getMediaInfo() != null) {
                livePlayerController.chromecastPlayer.setMediaInfo(videoCastManager.getRemoteMediaPlayer().getMediaInfo());
            }
        }
        // chromeCastManager receives the cast library's connection and playback events from here
        // on.
        videoCastManager.addVideoCastConsumer(chromeCastManager);
        videoCastManager.reconnectSessionIfPossible(10);

        // Order matters: the controller gets its context and callback before the Intent data is
        // applied to it, and the toolbar lookup needs the layout that setupView inflates.
        initLivePlayerController();
        loadActivityData();
        loadSharedPreferences();
        setupView();
        setupTransparentActionBar();
        initPlayer();
        initOSD();

        // Sensor landscape allows either landscape direction but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }



    private void updatePlaybackLocation() {
        if (videoCastManager.isConnected()) {
            playbackLocation = PlaybackLocation.REMOTE;
        } else {
            playbackLocation = PlaybackLocation.LOCAL;
        }
        Timber.d("updatePlaybackLocation() - Playback location is: " + playbackLocation.toString());
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        watchTVTracker.trackBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume()");

        // The controller receives network state callbacks while the activity is resumed; onDestroy
        // clears them.
        NetworkStateReceiver.setCallback(livePlayerController);
        SystemUi.setActivity(this);

        // Re-read on every resume. The UI counter incremented here is decremented in onPause, so
        // the cast library can tell when a UI is visible.
        videoCastManager = FenroroApplication.getCastManager();
        if (videoCastManager != null) {
            videoCastManager.incrementUiCounter();
            chromeCastManager.setPlayerController(livePlayerController);
        }
        updatePlaybackLocation();
        // Remote playback keeps the controls forced on. Local playback shows them and then hides
        // them after a delay, takes audio focus and restarts the stream.
        if (playbackLocation == PlaybackLocation.REMOTE) {
            SystemUi.forceUIShown(true);
            SystemUi.delayShow();
        } else {
            SystemUi.forceUIShown(false);
            SystemUi.delayShow();
            SystemUi.delayHideLong();
            livePlayerController.requestAudioFocus();
            // Playback is not restarted while the player is still Initializing. Without a country
            // code, a login runs first and starts playback itself.
            if (livePlayerController.player().getPlayerStatus() != PlayerStatus.Initializing) {
                Timber.d("onResume() - startPlayback");
                if (FenroroApiManager.getInstance().countryCode == null) {
                    livePlayerController.doLoginWithStartPlayback();
                } else {
                    livePlayerController.startPlayback();
                }
            }
            invalidateOptionsMenu();
            livePlayerController.passConnectivityCheck();
            // Connectivity changes are observed on an IO thread and delivered on the main thread.
            // The subscription is made only for local playback and is released in onPause.
            ReactiveNetwork.create();
            networkSub = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(networkChange -> livePlayerController.onNetworkChange(networkChange));
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause()");
        if (videoCastManager != null) {
            videoCastManager.decrementUiCounter();
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        // Only local playback is paused; a cast device keeps playing.
        if (playbackLocation == PlaybackLocation.LOCAL) livePlayerController.player().playbackPause();
        if (networkSub != null)
            networkSub.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }




    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        livePlayerController.playerShouldDelaySeeking();
        // After teardown, a local player is stopped and closed. The server stop request is sent
        // whether playback is local or remote.
        livePlayerController.tearDown();

        Timber.d("onStop()");
        if (playbackLocation == PlaybackLocation.LOCAL) livePlayerController.player().stopAndClose();
        stopApiStream();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy()");
        NetworkStateReceiver.setCallback(null);

        livePlayerController.cleanup();
        livePlayerController = null;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
       switch (menuItem.getItemId()) {
            // The Up arrow behaves like the back key, including its tracking. The item is still
            // passed to super, whose result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }



    /**
     * Delay hide the on-screen display when the user touches the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SystemUi.delayHideLong();
        return super.dispatchTouchEvent(ev);
    }



    /**
     * While a cast device is connected, the volume keys change the cast device's volume.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Starts true, so a volume key is consumed on both down and up and never changes the local
        // stream while casting.
        boolean handled = true;
        if (videoCastManager != null && videoCastManager.isConnected()) {
            try {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (action == KeyEvent.ACTION_DOWN) {
                            double currentVolume = videoCastManager.getVolume();
                            if (currentVolume < 1.0) {
                                // Steps of 0.05, capped at 1.0: from 0.97 the new volume is
                                // min(1.02, 1.0) = 1.0, and at 1.0 nothing is sent.
                                videoCastManager.setVolume(Math.min(currentVolume + 0.05f, 1.0));
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (action == KeyEvent.ACTION_DOWN) {
                            double currentVolume = videoCastManager.getVolume();
                            if (currentVolume > 0.0) {
                                // Steps of 0.05, floored at 0.0: from 0.03 the new volume is
                                // max(-0.02, 0.0) = 0.0, and at 0.0 nothing is sent.
                                videoCastManager.setVolume(Math.max(currentVolume - 0.05f, 0.0));
                            }
                        }
                        break;
                    default:
                        handled = super.dispatchKeyEvent(event);

                }
                return handled;
            } catch (CastException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }



    private void initLivePlayerController() {
        livePlayerController.setContext(this);
        livePlayerController.setCallBackActivity(this);
        livePlayerController.setup();
    }



    private void loadActivityData() {

        // -1 means no channel was passed; the start offset defaults to 0 seconds back.
        int channelID = getIntent().getIntExtra("no.fenroro.titanium.player.intent.channel.id", -1);
        int requestedPlaybackTimeInSeconds = getIntent().getIntExtra("no.fenroro.titanium.player.intent.channel.program.start", 0);
        if (requestedPlaybackTimeInSeconds != 0) {
            // A nonzero offset makes the player delay seeking.
            livePlayerController.player().shouldDelaySeeking();
        }
        // The offset counts back from now: 3600 gives the time one hour ago in millis, and 0 gives
        // now.
        long requestedPlaybackTimeMillis = DateTime.now().minusSeconds(requestedPlaybackTimeInSeconds).getMillis();
        Timber.d("loadActivityData() - channelID: " + channelID + " - requestedPlayBackTime: " + requestedPlaybackTimeMillis);
        if (channelID == -1) {
            Timber.d("loadActivityData() - nothing to load.");
            return;
        }

        livePlayerController.setChannelId(channelID);
        livePlayerController.setRequestedPlaybackTime(requestedPlaybackTimeMillis);

        // Removing the extras means a later read of this Intent gets the defaults and returns
        // early at the -1 check, so the channel is not applied twice.
        getIntent().removeExtra("no.fenroro.titanium.player.intent.channel.id");
        getIntent().removeExtra("no.fenroro.titanium.player.intent.channel.program.start");
    }



    private void loadSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("no.fenroro.tvoveralt.preferences.settings", MODE_PRIVATE);
        // Defaults: isAllow3G false and isWarn true. Both are stored in static Settings fields for
        // other code to read.
        Settings.isAllow3G = sharedPreferences.getBoolean("isAllow3G", false);
        Settings.isWarn = sharedPreferences.getBoolean("isWarn", true);
    }



    private void setupView() {
        setContentView(R.layout.activity_live_player);
    }


    private void setupTransparentActionBar() {
        // Depends on setContentView having run; otherwise findViewById returns null for the
        // toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_transparent));
            actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_transparent));
        }
    }



    private void initOSD() {
        livePlayerController.onScreenDisplay().setPlayerController(livePlayerController);
        livePlayerController.onScreenDisplay().setFragmentActivity(this);
        livePlayerController.onScreenDisplay().setupView();
    }



    private void initPlayer() {
        livePlayerController.player().setup();
    }




    @Override
    public void showAlertDialog(String title, String body, boolean stopAfterDismiss) {
        // The dialog is added with its title as the fragment tag. commitAllowingStateLoss lets it
        // be added even after the activity state has been saved, where commit would throw.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        popupDialog = PopupDialog.newInstance(title, body);
        ft.add(popupDialog, title);
        ft.commitAllowingStateLoss();
    }



    @Override
    public void finishActivity() {
        finish();
    }




    @Override
    public void setActionbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(title);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_live_player, menu);
        initChromecastMediaRoute(menu);
        return true;
    }



    private void initChromecastMediaRoute(Menu menu) {
        // Expects the menu to contain media_route_menu_item with a MediaRouteActionProvider; the
        // cast button lists only routes matching the cast manager's selector.
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item));
        mediaRouteActionProvider.setRouteSelector(videoCastManager.getMediaRouteSelector());
        mediaRouteActionProvider.setDialogFactory(new FenroroMediaRouteDialogFactory());
    }



    private void stopApiStream() {
        String sessionTicket = FenroroApiManager.getInstance().getSessionTicket();

        // Asynchronous; success and failure are only logged.
        FenroroApplication.get().getFenroroApi().stopAll(sessionTicket,
                response -> Timber.d("stopApiStream() Sending stop request to exampletv: success. Value: " + response.value),
                error -> Timber.e("stopApiStream() Sending stop request to exampletv: failed."));
    }

}
