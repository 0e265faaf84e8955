/*
 * Wraps blocking Volley requests in RxJava observables that gather what the player needs to start
 * a stream. Live channels go through getLiveStreamUrl. Movies and trailers go through openAsset,
 * which chains the rental check, movie details, the play permission call and the license URL. All
 * steps share one MediaObject held in a field: openAsset or getLiveStreamUrl replaces it, and the
 * later steps fill it in, so startPlayingItem, getMovieDetails, getCustomerMovieDetails and verify
 * expect it to exist already. Each request runs on subscription, and future.get() blocks the
 * subscribing thread until Volley answers.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer.playerObservables;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.internal.operators.OperatorOnBackpressureBuffer;

import com.android.volley.toolbox.RequestFuture;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreamInfo;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMovieDetails;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.StartPlayingItem;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.tracking.MovieRentalTracker;
import no.fenroro.tvoveralt.businessLogic.tracking.SetupPlayerTracker;
import no.fenroro.tvoveralt.businessLogic.util.IDeviceInfo;
import no.fenroro.tvoveralt.userInterface.newPlayer.LiveOSD;

import org.joda.time.Duration;
import timber.log.Timber;

public class PlayerObservables {

    /**
     * Read once when the class loads, so FenroroApplication must already be set up by then. It is
     * the prefix of both the live and the vod license URLs.
     */
    private static final String WIDEVINE_RIGHTS_MANAGER_URL = FenroroApplication.get().getFenroroString("MpegDashManagerKey", null, 0);

    private Context context;

    /**
     * Playback state shared by all steps. It is replaced on each openAsset call and on each stream
     * info handled in getLiveStreamUrl, and the request steps mutate it.
     */
    private MediaObject mediaObject;
    private FenroroApplication application = FenroroApplication.get();

    private final IDeviceInfo deviceInfo;
    private final ISessionManager sessionManager;
    private final KioskIdProvider kioskIdProvider;
    private final MovieRentalTracker movieRentalTracker;
    /**
     * Set by field injection after the constructor returns, so it is null during construction.
     */
    @Inject SetupPlayerTracker setupPlayerTracker;

    @Inject
    public PlayerObservables(Context context, IDeviceInfo deviceInfo, ISessionManager sessionManager,
                             KioskIdProvider kioskIdProvider, MovieRentalTracker movieRentalTracker) {

        this.context = context;
        this.deviceInfo = deviceInfo;
        this.sessionManager = sessionManager;
        this.kioskIdProvider = kioskIdProvider;
        this.movieRentalTracker = movieRentalTracker;
    }

    public Observable<GetChillStreamInfo> getChillStreamInfoObservable(final int channelId) {
        return Observable.create(new Observable.OnSubscribe<GetChillStreamInfo>() {
            @Override
            public void call(Subscriber<? super GetChillStreamInfo> subscriber) {


                // The session ticket and country here come from the FenroroApiManager singleton,
                // not from the injected sessionManager that the other requests use.
                String sessionTicket = FenroroApiManager.getInstance().sessionTicket;
                String countryCode = FenroroApiManager.getInstance().countryCode;
                String languageCode = Settings.getDeviceLanguageCode();
                Timber.d("Thread:" + Thread.currentThread().getName());


                // The future serves as both the success and the error listener. get() blocks until
                // one fires and wraps a request error in an ExecutionException, which is passed on
                // through onError.
                RequestFuture<GetChillStreamInfo> future = RequestFuture.newFuture();
                FenroroApplication.get().getFenroroApi().getChillStreamInfoSynch(
                        sessionTicket,
                        languageCode,
                        channelId,
                        countryCode,
                        future,
                        future);

                try {
                    GetChillStreamInfo response = future.get();
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                }
            }
        });
    }


    public Observable<MediaObject> getLiveStreamUrl(final int channelId) {

        return getChillStreamInfoObservable(channelId).flatMap(new Func1<GetChillStreamInfo, Observable<? extends MediaObject>>() {
            @Override
            public Observable<? extends MediaObject> call(final GetChillStreamInfo getChillStreamInfo) {

               return  Observable.create(new Observable.OnSubscribe<MediaObject>() {
                    @Override
                    public void call(Subscriber<? super MediaObject> subscriber) {
                        // Locks on this instance so that two live subscriptions on the same
                        // PlayerObservables do not interleave replacing and filling the shared
                        // mediaObject.
                        synchronized (PlayerObservables.this) {
                            mediaObject = new MediaObject();

                            mediaObject.title = getChillStreamInfo.getName();
                            mediaObject.url = getChillStreamInfo.getDashStreamUrl();
                            mediaObject.pointerId = String.valueOf(getChillStreamInfo.getDashStreamPointerId());
                            mediaObject.streamId = String.valueOf(getChillStreamInfo.getStreamId());
                            mediaObject.videoType = getChillStreamInfo.getStreamType();
                            mediaObject.accessToken = getChillStreamInfo.getAccessToken();

                            // The server gives seconds, which become a Joda Duration; for example,
                            // 30 becomes 30000 ms.
                            mediaObject.callbackInterval = Duration.standardSeconds(getChillStreamInfo.getCallbackIntervalInSec());
                            mediaObject.mustUseCallback = getChillStreamInfo.mustUseCallback();

                            // verify reads streamId and accessToken, so it has to come after both
                            // are set above.
                            verify();

                            // Only channels that need rights get a license URL, built on the /live
                            // path; for all others licenseUrl is null.
                            if (getChillStreamInfo.isRightsRequired()) {
                                try {
                                    String encodedCookie = generateEncodedCookie(
                                            FenroroApiManager.getInstance().sessionUserId,
                                            FenroroApiManager.getInstance().sessionToken);
                                    // For example, pointerId "7" gives the prefix plus
                                    // "/live?media_pointer=7&user_cookie=" followed by the doubly
                                    // encoded cookie.
                                    String licenseUrl = WIDEVINE_RIGHTS_MANAGER_URL + "/live?media_pointer=" + mediaObject.pointerId + "&user_cookie=" + encodedCookie;
                                    mediaObject.licenseUrl = licenseUrl;
                                } catch (Exception e) {
                                    Timber.e("Exception()");
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            } else {
                                mediaObject.licenseUrl = null;
                            }

                            // The static flag is raised before the object is emitted, so swiping
                            // is already allowed by the time subscribers receive the stream.
                            LiveOSD.ALLOW_SWIPE_TO_NEXT_CHANNEL = true;
                            subscriber.onNext(mediaObject);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }


    /**
     * Extends Throwable rather than Exception, so catch (Exception) blocks do not catch it.
     * startPlayingItem delivers it through onError, with the server's refusal reason as the
     * message.
     */
    public static class NotPlayableException extends Throwable {
        public NotPlayableException(String message) {
            super(message);
        }
    }


    /**
     * For example, userId 42 and token "a b" give "id=42&chk=a b". One encoding pass makes that
     * "id%3D42%26chk%3Da+b", and the second pass escapes its percent signs and plus, giving
     * "id%253D42%2526chk%253Da%2Bb".
     */
    private static String generateEncodedCookie(long userId, String token) throws UnsupportedEncodingException {
        String userIdChkPairs = "id=" + userId + "&chk=" + token;
        return URLEncoder.encode(URLEncoder.encode(userIdChkPairs, "utf-8"), "utf-8");
    }


    /**
     * Whenever the user is trying to play some item the server need to be called
     * to check that the user has access rights to the item
     */
    public Observable<StartPlayingItem> startPlayingItem(final int fenroroId) {
        return Observable.create(new Observable.OnSubscribe<StartPlayingItem>() {
            @Override
            public void call(Subscriber<? super StartPlayingItem> subscriber) {

                Timber.d("startPlayingItem() -");

                String deviceName = deviceInfo.getDeviceName();
                String deviceId = deviceInfo.getDeviceId();
                String sessionTicket = sessionManager.getSessionTicket();

                RequestFuture<StartPlayingItem> future = RequestFuture.newFuture();
                FenroroApplication.get().getFenroroApi().startPlayingItem(
                        sessionTicket,
                        fenroroId,
                        deviceName,
                        deviceId,
                        future,
                        future);
                try {
                    StartPlayingItem response = future.get();

                    // A refusal ends the stream with NotPlayableException and returns before
                    // mediaObject is touched.
                    if (!response.isAllowedToPlay()) {
                        Timber.d("startPlayingItem() - not isAllowedToPlay " + response.playItemResponse.toString());
                        subscriber.onError(new NotPlayableException(response.playItemResponse.notAllowedReason));
                        return;
                    }

                    // Save acquired values
                    mediaObject.itemSessionId = response.playItemResponse.itemSessionId;
                    // The shared mediaObject must exist here; in openAsset it was created there
                    // and filled by getMovieDetails. The callback interval is converted from
                    // seconds, as in the live path.
                    mediaObject.mustUseCallback = response.playItemResponse.mustUseCallback;
                    mediaObject.callbackInterval = Duration.standardSeconds(response.playItemResponse.callbackInterval);

                    subscriber.onNext(response);
                    subscriber.onCompleted();

                } catch (InterruptedException e) {
                    Timber.e("startPlayingItem() - InterruptedException: " + e.toString());
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    Timber.e(e, "startPlayingItem() - ExecutionException: " + e.toString());
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<BooleanResponse> stillPlayingItem(String itemSessionId) {
        // Unlike the other requests, this returns the API's own observable instead of wrapping a
        // blocking future.
        return FenroroApplication.get().getFenroroApi().stillPlayingItem(itemSessionId);
    }

    public Observable<MediaObject> getMovieDetails(final int fenroroId, final boolean isTrailer) {
        return Observable.create(new Observable.OnSubscribe<MediaObject>() {
            @Override
            public void call(Subscriber<? super MediaObject> subscriber) {
                Timber.d("getMovieDetails()");

                Integer kioskId = kioskIdProvider.get();

                RequestFuture<MovieDetails> future = RequestFuture.newFuture();
                FenroroApplication.get().getFenroroApi().movieDetail(kioskId, fenroroId, future, future);

                try {
                    MovieDetails response = future.get();
                    // Trailer mode takes the trailer stream and leaves pointerId unset. Movie mode
                    // checks getMovie() but reads its stream from getDashMovie(), and also stores
                    // that stream's pointerId for the license step.
                    if (isTrailer) {
                        if (response.getTrailer() == null) {
                            // A missing trailer or movie ends the stream with a localized message,
                            // looked up by key with a string resource given alongside.
                            subscriber.onError(new Throwable(application.getFenroroString("TrailerNotFoundKey", context, R.string.error_trailernotfound)));
                            return;
                        }
                        mediaObject.url = response.getTrailer().streamUrl;
                        mediaObject.videoType = response.getTrailer().mediaType;
                    } else {
                        if (response.getMovie() == null) {
                            subscriber.onError(new Throwable(application.getFenroroString("MovieNotFoundKey", context, R.string.error_movienotfound)));
                            return;
                        }
                        MovieDetails.Data.Streams dash = response.getDashMovie();
                        mediaObject.url = dash.streamUrl;
                        mediaObject.videoType = dash.mediaType;
                        mediaObject.pointerId = String.valueOf(dash.pointerId);
                    }
                    // The title is set in both modes, then sent to the tracker as either a trailer
                    // click or a movie play.
                    mediaObject.title = response.data.title;
                    if (isTrailer)
                        movieRentalTracker.trackWatchTrailerClicked(mediaObject.title);
                    else
                        movieRentalTracker.trackPlayMovie(mediaObject.title);
                    subscriber.onNext(mediaObject);
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<MediaObject> getCustomerMovieDetails(final int fenroroId) {
        return Observable.create(new Observable.OnSubscribe<MediaObject>() {
            @Override
            public void call(Subscriber<? super MediaObject> subscriber) {
                Timber.d("getMovieDetails()");


                RequestFuture<CustomerMovieDetails> future = RequestFuture.newFuture();
                FenroroApplication.get().getFenroroApi().customerMovieDetail(sessionManager.getSessionTicket(), fenroroId, future, future);

                try {

                    CustomerMovieDetails response = future.get();

                    // When the rental is active this emits the shared mediaObject unchanged; the
                    // step only gates the chain and fills in nothing.
                    if (response.data.isActive) {
                        subscriber.onNext(mediaObject);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Throwable(application.getFenroroString("MovieNotActiveKey", context, R.string.error_movienotactive)));
                    }
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Builds the /vod license URL from the session's user id and token and writes it into the
     * given object, which shadows the field. An encoding failure arrives through onError as an
     * IOException. The backpressure buffer holds the emission until downstream requests it.
     */
    public Observable<MediaObject> startAcquireLicense(MediaObject mediaObject) {
        return Observable.create(new Observable.OnSubscribe<MediaObject>() {
            @Override
            public void call(Subscriber<? super MediaObject> subscriber) {
                try {
                    Timber.d("startAcquireLicense()");
                    String encodedCookie = generateEncodedCookie(
                            sessionManager.getSessionUserId(),
                            sessionManager.getSessionToken());
                    String licenseUrl = WIDEVINE_RIGHTS_MANAGER_URL + "/vod?media_pointer=" + mediaObject.pointerId + "&user_cookie=" + encodedCookie;
                    mediaObject.licenseUrl = licenseUrl;
                    subscriber.onNext(mediaObject);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).lift(OperatorOnBackpressureBuffer.instance());
    }

    public Observable<MediaObject> openAsset(final int fenroroId, final boolean isTrailer) {

        // A fresh object per asset keeps values from a previous title from carrying over. A
        // trailer skips the rental check, play permission and license, and only loads movie
        // details.
        mediaObject = new MediaObject();

        if (isTrailer) {
            return getMovieDetails(fenroroId, true);
        }

        // For a movie, each step starts only after the previous one emits: the active-rental
        // check, then stream details, then play permission, then the license URL. An error at any
        // step ends the chain. The mediaObject parameters shadow the field but hold the object the
        // earlier steps emitted, which is the field's object.
        return getCustomerMovieDetails(fenroroId).flatMap(new Func1<MediaObject, Observable<MediaObject>>() {
            @Override
            public Observable<MediaObject> call(MediaObject mediaObject) {
                return getMovieDetails(fenroroId, false).flatMap(new Func1<MediaObject, Observable<MediaObject>>() {
                    @Override
                    public Observable<MediaObject> call(MediaObject mediaObject) {
                        return startPlayingItem(fenroroId).flatMap(new Func1<StartPlayingItem, Observable<MediaObject>>() {
                            @Override
                            public Observable<MediaObject> call(StartPlayingItem startPlayingItem) {
                                return startAcquireLicense(mediaObject);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads streamId and accessToken from the current mediaObject at call time, not at
     * subscription, and returns the API's observable built from them.
     */
    public Observable<BooleanResponse> verify() {

        FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();
        String sessionTicket = sessionManager.getSessionTicket();
        String streamId = mediaObject.streamId;
        String accessToken = mediaObject.accessToken ;

        Timber.d("verify() parameters: streamId = " + streamId);

        return fenroroApi.verify(sessionTicket, streamId, accessToken);
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    /**
     * A plain holder passed through the steps. licenseUrl is null for live channels that need no
     * rights. callbackInterval and mustUseCallback come either from the live stream info or from
     * the play permission response.
     */
    public static class MediaObject {
        public String title;
        public String url;
        public String videoType;
        public String pointerId;
        public String streamId;
        public String itemSessionId;
        public String accessToken;
        public String licenseUrl;
        public Duration callbackInterval;
        public boolean mustUseCallback;
    }


}
