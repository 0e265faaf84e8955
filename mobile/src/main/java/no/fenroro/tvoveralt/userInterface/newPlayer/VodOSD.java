/*
 * Drives the video-on-demand overlay drawn over a SurfaceView: loader panel, logo, status text,
 * spinner, retry button, and the playback controls fragment. Callers must supply the activity and
 * the player controller before setupView. setupView binds views against the activity, hands the
 * surface to the controller's player, and copies controller state into the injected
 * PlaybackFragment. Surface events return through VideoSurfaceView as ISurfaceHolderCallback calls
 * and are passed to the player. Touches go to a GestureDetector backed by the injected
 * PlayerGesture. Each show or hide method sets the whole group of overlay views, so the result
 * does not depend on the previous call.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;

import javax.inject.Inject;

import debug.log.DebugLogger;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.util.Utils;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IOnScreenDisplay;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerController;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayerInfo;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ISurfaceHolderCallback;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.ITicker;

/**
 * Device OSD to display different overlay views on the surface view
 */

public class VodOSD implements View.OnTouchListener, IOnScreenDisplay, ISurfaceHolderCallback {

    @Inject
    PlaybackFragment playbackFragment;

    @Inject
    PlayerGesture playerGesture;

    @Inject
    SystemUi systemUi;

    @BindView(R.id.btn_retry)
    Button bRetry;

    @BindView(R.id.ll_loader_content)
    View loaderContent;

    @BindView(R.id.pb_load_stream)
    FrameLayout loadingSpinner;

    @BindView(R.id.tv_loading)
    TextView tvLoadingText;

    @BindView(R.id.surface)
    SurfaceView surfaceView;

    @BindView(R.id.player_controls)
    View controlsView;

    @BindView(R.id.fl_top_control_fragment_container)
    View topControl;

    @BindView(R.id.iv_vod_logo)
    NetworkImageView ivVodLogo;

    private FenroroApplication application;
    private VodPlayerController playerController;
    private GestureDetector gestureDetector;
    private Animation animationSlideDownIn;
    private IPlayerCallback callback;
    private FragmentActivity activity;

    @Inject
    public VodOSD() {
        application = FenroroApplication.get();
    }

    @Override
    public void setupView() {

        // Views are looked up in the activity's window, so setFragmentActivity must have been
        // called first, or this fails.
        ButterKnife.bind(this, activity);

        topControl.setVisibility(View.INVISIBLE);

        // This step creates the GestureDetector that onTouch uses. It runs before the touch
        // listener is attached, so touches are never swallowed for lack of a detector.
        setupFullscreenSystemUi();

        setupSurfaceView();

        setDefaultControlView(playbackFragment);

        initAnimationSlide();

        surfaceView.setOnTouchListener(this);

        // The cast assumes the controller's player also implements IPlayerInfo, otherwise a
        // ClassCastException is thrown. These assignments need setPlayerController to have run
        // first.
        playbackFragment.playerInfo = (IPlayerInfo) playerController.player();
        playbackFragment.playerControls = playerController.player();
        playbackFragment.isVodMode = true;
        playbackFragment.fenroroId = playerController.fenroroId;
        playbackFragment.isTrailer = playerController.isTrailer;
        playbackFragment.isOffline = playerController.isOffline;
    }

    private void initAnimationSlide() {
        animationSlideDownIn = AnimationUtils.loadAnimation(activity, R.anim.slide_down_in);
        Animation.AnimationListener slideFromTopAnimationListener = slideFromTopAnimationListener();
        animationSlideDownIn.setAnimationListener(slideFromTopAnimationListener);
    }

    private Animation.AnimationListener slideFromTopAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The retry button is hidden as soon as the slide-in starts, so it never shows
                // over the entering view.
                bRetry.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    private void setupSurfaceView() {
        surfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            // Each setupView call adds another callback to the same holder, so calling it twice
            // would deliver every surface event twice.
            surfaceHolder.addCallback(new VideoSurfaceView(this));
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }
        // The player gets the surface right away, while the size arrives later, about two seconds
        // after creation, through setSurfaceViewSize.
        playerController.player().setSurfaceView(surfaceView);
    }

    @OnClick(R.id.btn_retry)
    public void retryButton() {
        // The buffering state is shown before playback restarts, which swaps the retry button for
        // the spinner while the new attempt runs.
        showBufferingMessage();
        playerController.startPlayback();

    }

    @Override
    public void showBufferingMessage() {
        DebugLogger.log("showBufferingMessage()");

        loaderContent.setVisibility(View.VISIBLE);
        ivVodLogo.setVisibility(View.VISIBLE);
        tvLoadingText.setVisibility(View.VISIBLE);
        tvLoadingText.setText(application.getFenroroString("BufferingStreamKey", activity, R.string.BufferingStreamKey));

        loadingSpinner.setVisibility(View.VISIBLE);
        bRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideBufferingMessage() {
        DebugLogger.log("hideBufferingMessage()");

        loaderContent.setVisibility(View.GONE);
        ivVodLogo.setVisibility(View.GONE);
        tvLoadingText.setVisibility(View.GONE);

        loadingSpinner.setVisibility(View.GONE);
        bRetry.setVisibility(View.GONE);
    }

    /**
     * Same layout as the buffering state, but with caller-supplied text instead of the localized
     * buffering string.
     */
    public void showMessage(String message) {
        loaderContent.setVisibility(View.VISIBLE);
        ivVodLogo.setVisibility(View.VISIBLE);
        tvLoadingText.setVisibility(View.VISIBLE);
        tvLoadingText.setText(message);
        loadingSpinner.setVisibility(View.VISIBLE);
        bRetry.setVisibility(View.GONE);
    }

    @Override
    public void showRetryMessage(String additionalMessage) {
        // Debug text is stripped before display. Unlike the buffering state, the logo and spinner
        // are hidden and only the retry button is shown.
        additionalMessage = Utils.removeDebugMessageFromText(additionalMessage);

        loaderContent.setVisibility(View.VISIBLE);
        ivVodLogo.setVisibility(View.GONE);
        tvLoadingText.setVisibility(View.VISIBLE);
        tvLoadingText.setText(additionalMessage);
        loadingSpinner.setVisibility(View.GONE);
        bRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCastScreen() {

    }

    @Override
    public void hideCastScreen() {

    }

    @Override
    public void hideRetryMessage() {
        bRetry.setVisibility(View.GONE);
    }

    /**
     * The decor view is shared by PlayerGesture and SystemUi, so gesture handling and system UI
     * visibility act on the same window.
     */
    private void setupFullscreenSystemUi() {
        final View decorView = activity.getWindow().getDecorView();

        playerGesture.setDecorView(decorView);

        systemUi.setDecorView(decorView);
        systemUi.setOnSystemUiVisibilityChangeListener(controlsView);

        gestureDetector = new GestureDetector(activity, playerGesture);

        SystemUi.showSystemUi();
    }

    private void setDefaultControlView(Fragment fragment) {
        // replace removes any fragment already in the container. commit is asynchronous, so the
        // fragment is not attached when this method returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_controls_fragment_container, fragment)
                .commit();
    }

    @Override
    public void setPlayerController(IPlayerController playerController) {
        // Only VodPlayerController is accepted. Any other IPlayerController type throws a
        // ClassCastException here.
        this.playerController = (VodPlayerController) playerController;
    }

    @Override
    public void setOSDCallback(IPlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    @Override
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public void setTimerCallback(ITicker tickerCallback) {

    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        // Returning true consumes every touch, so the surface keeps receiving the full gesture
        // sequence. Before setupView the detector is null, and events are consumed without effect.
        return true;
    }

    @Override
    public void setSurfaceViewSize(int videoWidth, int videoHeight) {
        DebugLogger.log("setSurfaceViewSize(" + videoWidth + ", " + videoHeight + ")");
        // Called from VideoSurfaceView with the frame size read two seconds after surface
        // creation.
        playerController.player().setSurfaceViewSize(videoWidth, videoHeight);
    }

    @Override
    public void onSurfaceViewReady() {
        DebugLogger.log("onSurfaceViewReady()");

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        playerController.player().onSurfaceChanged(holder, format, width, height);
    }
}
