/*
 * Hosts video-on-demand playback in a landscape activity. In onCreate it picks the offline or the
 * online injected controller from an intent flag, and every later step goes through that one
 * controller. onCreate wires the controller, reads the content id, loads network preferences and
 * inflates the layout, then sets up the player before the on-screen display. onResume starts
 * playback, logging in first when online without a country code, and subscribes to connectivity
 * changes. onPause saves a bookmark when online and unsubscribes, and onStop stops and closes the
 * player. The controller calls back through CallbackToActivity to show dialogs, set the title and
 * finish.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.RelativeLayout;

import rx.Subscription;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.google.analytics.tracking.android.EasyTracker;
import no.fenroro.tvoveralt.R;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragmentActivity;
import no.fenroro.tvoveralt.businessLogic.network.NetworkStateReceiver;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class VodPlayerActivity extends BaseFragmentActivity implements PlayerController.CallbackToActivity {


    @Inject
    VodPlayerController vodNormalPlayerController;

    @Inject
    VodOfflinePlayerController vodOfflinePlayerController;

    @Inject
    MovieRentalTracker movieRentalTracker;

    @Inject
    SetupPlayerTracker setupPlayerTracker;

    /**
     * Set in onCreate to one of the two injected controllers. Every later lifecycle method,
     * including onConfigurationChanged, dereferences it, so it must be set before any of them
     * runs.
     */
    private VodPlayerController vodPlayerController = null;
    private Toolbar toolbar;

    private PopupDialog dialog;

    /**
     * Overwritten in onCreate from the intent extra, which defaults to false when absent.
     */
    private boolean isOffline = true;


    /**
     * Connectivity subscription from the latest onResume; it stays null until the first resume.
     */
    private Subscription networkSub;


    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateSurfaceViewOrientationToConfiguration(newConfig, vodPlayerController.onScreenDisplay().getSurfaceView());
    }

    private void updateSurfaceViewOrientationToConfiguration(android.content.res.Configuration configuration, SurfaceView surfaceView) {
        // Used for the height calculation.
        Resources resources = this.getResources();

        // Holds the screen width in pixels, not a height. For example, screenWidthDp 360 at
        // density 3.0 gives 1080.
        float minimumOSDHeightInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.screenWidthDp, resources.getDisplayMetrics());

        RelativeLayout.LayoutParams layoutParams;

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait gives a full-width surface with a 16:9 height. The cast applies before the
            // arithmetic, so 1080 px wide gives 1080*9/16 = 607 px by integer division.
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) minimumOSDHeightInDp
                    , (int) minimumOSDHeightInDp * 9 / 16  // Only scale the sides proportional to the 16:9 ratio.
            );

        } else {
            layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        }

        // The surface is centred in both orientations.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        surfaceView.setLayoutParams(layoutParams);

        // The player receives the whole display's pixel size, whichever layout params were chosen
        // above.
        vodPlayerController.player().setSurfaceViewSize(metrics.widthPixels, metrics.heightPixels);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");

        // A window feature must be requested before setContentView, which runs later in setupView.
        supportRequestWindowFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
        // The hardware volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SystemUi.setActivity(this);
        SystemUi.forceUIShown(false);

        isOffline = getIntent().getBooleanExtra("no.fenroro.titanium.player.intent.fenroro.isOffline", false);
        if (isOffline) {
            vodPlayerController = vodOfflinePlayerController;
            // The offline controller is also flagged through its own field, besides the activity's
            // copy.
            vodPlayerController.isOffline = true;
        }
        else {
            vodPlayerController = vodNormalPlayerController;
        }

        // The controller gets its context, its callback and setup before loadActivityData passes
        // it the id and trailer flag.
        initVodPlayerController();
        loadActivityData();

        loadSharedPreferences();

        setupView();

        // The toolbar lookup needs the layout that setupView has just inflated.
        setupTransparentActionBar();
        // The player is set up before initOSD hands the display its controller and activity and
        // builds the display's view.
        initPlayer();
        initOSD();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume()");

        if (!isOffline) {
            // Online only. The controller is registered with NetworkStateReceiver here, and
            // onDestroy clears that registration.
            vodPlayerController.passConnectivityCheck();
            NetworkStateReceiver.setCallback(vodPlayerController);
        }


        SystemUi.setActivity(this);
        SystemUi.forceUIShown(false);
        SystemUi.delayShow();
        SystemUi.delayHideLong();

        vodPlayerController.requestAudioFocus();

        // Playback is not started while the player still reports Initializing.
        if (vodPlayerController.player().getPlayerStatus() != PlayerStatus.Initializing) {

            // Log in first when online and the country code is still missing.
            if (isOffline || FenroroApiManager.getInstance().countryCode != null) {
                vodPlayerController.startPlayback();
            }
            else {
                Timber.d("onResume() - startPlayback with login");
                vodPlayerController.doLoginWithStartPlayback();
            }
        }

        ReactiveNetwork.create();
        // The subscription is kept so onPause can call unsubscribe() on it. Each resume creates a new one.
        networkSub = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            vodPlayerController.onNetworkChange(state);
        });

    }

    @Override
    protected void onPause() {
        // Controller cleanup runs before super.onPause, and onDestroy calls it again.
        vodPlayerController.cleanup();
        super.onPause();

        Timber.d("onPause()");

        if (!isOffline) {
            // A bookmark is sent only for online playback.
            vodPlayerController.sendBookmark();
        }

        // Only the most recent dialog is tracked, because showAlertDialog overwrites the field
        // each time.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (networkSub != null) {
            // Without this, each resume would add another live connectivity subscription.
            networkSub.unsubscribe();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Assign the activity to the tracker via the Activity object.
        EasyTracker.getInstance(this).activityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        //Disable analytics tracking.
        EasyTracker.getInstance(this).activityStop(this);

        Timber.d("onStop()");
        // Playback is stopped and closed on every onStop, and onResume is where startPlayback is
        // called again.
        vodPlayerController.player().playbackStop();
        vodPlayerController.player().stopAndClose();
        vodPlayerController.tearDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Timber.d("onDestroy()");

        vodPlayerController.cleanup();

        // Clears the callback registered in onResume so the receiver no longer points at this
        // controller.
        NetworkStateReceiver.setCallback(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The home (up) button acts as back. The item still falls through to super, whose
                // result is returned.
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SystemUi.delayHideLong();
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after super.onBackPressed has already run the default back handling.
        movieRentalTracker.trackBackButtonClicked();
    }


    private void initVodPlayerController() {
        vodPlayerController.setContext(this);
        vodPlayerController.setCallBackActivity(this);
        vodPlayerController.setup();
    }

    private void loadActivityData() {
        // Load data from intent.
        int fenroroIdIntent = this.getIntent().getIntExtra("no.fenroro.titanium.player.intent.fenroro.id", -1);
        boolean isTrailer = getIntent().getBooleanExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);

        Timber.d("loadActivityData() - fenroroID: " + fenroroIdIntent);

        if (fenroroIdIntent == -1) {
            Timber.d("loadActivityData() - nothing to load.");
        }
        else {
            // Set data for the selected fenroroID.
            vodPlayerController.setFenroroId(fenroroIdIntent);
            vodPlayerController.setTrailer(isTrailer);

            // Remove loaded data from the intent variable.
            this.getIntent().removeExtra("no.fenroro.titanium.player.intent.fenroro.id");
            this.getIntent().removeExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer");
        }
    }

    private void loadSharedPreferences() {
        // Stored in static Settings fields. When the keys are absent, 3G is disallowed and
        // warnings are on.
        SharedPreferences prefs = this.getSharedPreferences("no.fenroro.tvoveralt.preferences.settings", Context.MODE_PRIVATE);
        Settings.isAllow3G = prefs.getBoolean("isAllow3G", false);
        Settings.isWarn = prefs.getBoolean("isWarn", true);
    }

    private void setupView() {
        setContentView(R.layout.activity_vod_player);
    }

    private void setupTransparentActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            // Both backgrounds are made transparent so the bar can overlay the video.
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_transparent));
            ab.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_transparent));
        }
    }

    private void initOSD() {
        vodPlayerController.onScreenDisplay().setPlayerController(vodPlayerController);
        vodPlayerController.onScreenDisplay().setFragmentActivity(this);
        vodPlayerController.onScreenDisplay().setupView();
    }

    private void initPlayer() {
        vodPlayerController.player().setup();
    }


    @Override
    public void showAlertDialog(String title, String message, boolean exitActivity) {
        // The dialog is kept in a field so onPause can dismiss it.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        dialog = PopupDialog.newInstance(title, message);
        ft.add(dialog, title);
        // Allowing state loss lets the dialog be added even after the state has been saved; the
        // title serves as the fragment tag.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void setActionbarTitle(String title) {
        ActionBar ab = getSupportActionBar();
        // The support action bar can be null, so the title is set only when it exists.
        if (ab != null) {
            ab.setTitle(title);
        }
    }
}
