/*
 * Wraps the remote service's authentication, programme guide, movie, purchase, favorite and
 * set-top-box calls behind one shared Volley RequestQueue. Each call is offered as a queued
 * request with listeners, as an RxJava Observable, or both. Many Observables block the subscribing
 * thread on a RequestFuture for up to 30 seconds, check the status, and emit the payload or an
 * error. The POST commands are queued at once and exposed through Observable.from on their future.
 * updateEventAndRule rebuilds the event and rule lists of the SetTopBoxManager that the
 * constructor obtains through Injector, and stopAllCalls cancels queued requests not tagged
 * "unstoppable".
 */
package no.fenroro.tvoveralt.businessLogic;

import timber.log.Timber;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func3;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.AuthenticatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Allaliases;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.AllaliasesRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Authentication;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.AuthenticationRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatform;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatformByIp;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatformByIpRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatformRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetToken;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetTokenRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Keepalive;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.KeepaliveIntervalRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.KeepaliveRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Keepaliveinterval;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.LogoutRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Status;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.StatusRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.User;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.UserRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.VerifyAuth;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.VerifyAuthRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.bookmark.vo.BooleanResponse;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.ChillAppConfiguration;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.ChillAppConfigurationRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreamInfo;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreamInfoSynchRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreamsRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.StopAll;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.StopAllRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbAccounts;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbAccountsRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbEvents;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbEventsRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbRules;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbRulesRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPGRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetTvScheduleRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.TvSchedule;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.menu.CountryConfiguration;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.menu.CountryConfigurationRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Active;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ActiveRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CategoriesRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CategoryAssets;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CategoryAssetsRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMovieDetails;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMovieDetailsSynchRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMovies;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.CustomerMoviesRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteAdd;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteAddRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteListRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteRemove;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.FavoriteRemoveRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListRelated;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListRelatedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeasonsEpisodes;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeasonsEpisodesRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeriesSeasons;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.ListSeriesSeasonsRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetailsSynchRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieSite;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieSiteRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PersonList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PersonListRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Promoted;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PromotedRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Purchase;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseHistory;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseHistoryRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.PurchaseRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.StartPlayingItem;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.StartPlayingItemSynchRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.StopPlayingItem;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.StopPlayingItemRequest;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.Movie;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieList;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.search.MovieSearchRequest;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.models.nativevod.CategoryAsset;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbAccount;
import no.fenroro.tvoveralt.businessLogic.stb.StbEvent;
import no.fenroro.tvoveralt.businessLogic.stb.StbRule;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;
import no.fenroro.tvoveralt.businessLogic.stb.StbTvChannel;
import no.fenroro.tvoveralt.businessLogic.stb.StbTvProgram;

public class FenroroAPI {

    /**
     * Every request in this class is added to this queue, so stopAllCalls reaches all but the
     * "unstoppable" ones.
     */
    private final RequestQueue queue;
    /**
     * Set by Injector.inject in the constructor. updateEventAndRule replaces its stbRules and
     * stbEvents lists and stbEventAndRule appends to them, so those lists are shared with whatever
     * else holds this manager.
     */
    @Inject SetTopBoxManager setTopBoxManager;

    /**
     * The caller supplies the queue and it is never replaced, so every method here feeds the same
     * queue and shares its cancel behaviour.
     */
    public FenroroAPI(RequestQueue queue) {
        this.queue = queue;
        // Runs last, so setTopBoxManager is set before the constructor returns. Methods that read
        // it, such as updateEventAndRule, depend on this call having succeeded.
        Injector.inject(this);
    }

    /**
     * Cancels all requests in the queue except those tagged "unstoppable".
     */
    public void stopAllCalls() {
        // Volley applies the filter only to the requests the queue holds at this moment. Requests
        // added afterwards are not affected, and every request for which the filter returns true
        // is marked cancelled.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // The constant is on the left so an untagged request, whose getTag is null,
                // compares unequal and is cancelled. Only a tag equal to the string "unstoppable"
                // keeps a request alive.
                return !"unstoppable".equals(request.getTag());
            }
        });
    }

    /**
     * Downloads vod configuration.
     */
    public Request<ChillAppConfiguration> downloadChillAppConfiguration(String sessionTicket, Response.Listener<ChillAppConfiguration> listener, Response.ErrorListener errorListener) {
        // RequestQueue.add returns the request it was given, so a caller can keep it and cancel
        // this one call on its own. The same holds for every wrapper below that returns queue.add.
        return queue.add(new ChillAppConfigurationRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Returns list of all available streams.
     *
     * @param accountId Client id.
     * @param stbId Set top box id.
     */
    public Request<?> getChillStreams(String sessionTicket, String accountId, String stbId,
                                      Response.Listener<GetChillStreams> listener, Response.ErrorListener errorListener) {
        // Account and box ids are forwarded unchanged, and the result reaches the listener rather
        // than the return value, which is only the queued request.
        return queue.add(new GetChillStreamsRequest(sessionTicket, accountId, stbId, listener, errorListener));
    }

    /**
     * GetSessionTicket without credentials.
     *
     * @param listener      Authentication listener
     * @param errorListener Error listener
     * @see {@link no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.AuthenticationRequest}
     */
    public Request<Authentication> loginAuth(Response.Listener<Authentication> listener, Response.ErrorListener errorListener) {
        // This is the no-credential variant of the three loginAuth overloads. The argument list
        // alone picks which AuthenticationRequest constructor runs, and none of the three is
        // tagged, so stopAllCalls can cancel a login that is still queued.
        return queue.add(new AuthenticationRequest(listener, errorListener));
    }

    /**
     * GetSessionTicket with username and password.
     *
     * @param username      ota username
     * @param password      ota password
     * @param listener      Authentication listener
     * @param errorListener Error listener
     * @see {@link no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.AuthenticationRequest}
     */
    public Request<Authentication> loginAuth(String username, String password, Response.Listener<Authentication> listener, Response.ErrorListener errorListener) {
        // Username and password go straight into the request without any checks here, so empty or
        // null values reach AuthenticationRequest as given.
        return queue.add(new AuthenticationRequest(username, password, listener, errorListener));
    }

    /**
     * GetSessionTicket by using a login token.
     *
     * @param loginToken    fot loginToken
     * @param listener      Authentication listener
     * @param errorListener Error listener
     * @see {@link no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.AuthenticationRequest}
     */
    public Request<Authentication> loginAuth(String loginToken, String vcSessionId, String clientId,
                                             Response.Listener<Authentication> listener, Response.ErrorListener errorListener) {
        // This is the token variant. vcSessionId and clientId travel with the token unchanged, and
        // the listener types match the other two overloads, so callers handle all three logins the
        // same way.
        return queue.add(new AuthenticationRequest(loginToken, vcSessionId, clientId, listener, errorListener));
    }

    /**
     * Login status
     * <p/>
     * The request is tagged "unstoppable".
     */
    public Request<?> loginStatus(String sessionTicket, Response.Listener<Status> listener, Response.ErrorListener errorListener) {
        // Built in a local so the tag is in place before add. If the tag were set after queuing, a
        // stopAllCalls in between could still cancel the status check.
        Request<Status> request = new StatusRequest(sessionTicket, listener, errorListener);
        // The tag keeps the request out of stopAllCalls.
        request.setTag("unstoppable");
        return queue.add(request);
    }

    /**
     * Verify authentication
     * <p/>
     * VerifyAuth request.
     */
    public Request<?> verifyAuth(String sessionTicket, String alias, Response.Listener<VerifyAuth> listener, Response.ErrorListener errorListener) {
        // Unlike loginStatus, this check is untagged and therefore falls under stopAllCalls.
        return queue.add(new VerifyAuthRequest(sessionTicket, alias, listener, errorListener));
    }

    /**
     * Login logout
     * <p/>
     * Logout service.
     */
    public Request<?> logout(String sessionTicket, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // Untagged like the other plain wrappers, so stopAllCalls applies to it. The listener
        // receives a Boolean rather than a response object.
        return queue.add(new LogoutRequest(sessionTicket, listener, errorListener));
    }

    /**
     * User Details
     * <p/>
     * User Details request.
     */
    public Request<?> userDetail(String sessionTicket, Response.Listener<User> listener, Response.ErrorListener errorListener) {
        // Needs only the session ticket; the User response reaches the listener unchanged.
        return queue.add(new UserRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Keepalive
     * <p/>
     * Keepalive request.
     */
    public Request<?> keepAlive(String sessionTicket, Response.Listener<Keepalive> listener, Response.ErrorListener errorListener) {
        // Keepalive carries the session ticket, while keepAliveInterval below sends none, so the
        // interval can be queued without a session.
        return queue.add(new KeepaliveRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Keepalive interval
     * <p/>
     * Keepaliveinterval request.
     */
    public Request<?> keepAliveInterval(Response.Listener<Keepaliveinterval> listener, Response.ErrorListener errorListener) {
        // Takes no arguments besides the listeners; the Keepaliveinterval response goes to the
        // listener unchanged.
        return queue.add(new KeepaliveIntervalRequest(listener, errorListener));
    }

    /**
     * Get vod country configuration.
     */
    public Request<?> downloadCountryConfiguration(String sessionTicket, Response.Listener<CountryConfiguration> listener, Response.ErrorListener errorListener) {
        // The session ticket is the only input; the country configuration arrives in the listener.
        return queue.add(new CountryConfigurationRequest(sessionTicket, listener, errorListener));
    }

    /**
     * GetTvSchedule
     * Returns the EPG for the provided channel.
     *
     * @param channelId     ("TV channnel id.")
     * @param sessionTicket ("User session ticket.")
     * @param from          ("Start time.")
     * @param to            ("End time.")
     */
    public Request<TvSchedule> getTvSchedule(long channelId, String sessionTicket, long from, long to, Response.Listener<TvSchedule> listener, Response.ErrorListener errorListener) {
        // channelId and the from and to bounds are forwarded as longs, with no check here that
        // from precedes to.
        return queue.add(new GetTvScheduleRequest(channelId, sessionTicket, from, to, listener, errorListener));
    }

    /**
     * GetEpg
     * <p/>
     * Returns the EPG for the channels in the requested channel group.
     */
    public Request<GetChillEPG> getChillEPG(String sessionTicket, int channelGroupId, String startDate, int length, int skip, Response.Listener<GetChillEPG> listener, Response.ErrorListener errorListener) {
        // startDate is forwarded as a string and length and skip as ints, unchanged, for
        // GetChillEPGRequest to encode.
        return queue.add(new GetChillEPGRequest(sessionTicket, channelGroupId, startDate, length, skip, listener, errorListener));
    }

    /**
     * GetToken
     *
     * @param sessionTicket ("User sessionTicket")
     */
    public Request<?> getToken(String sessionTicket, Response.Listener<GetToken> listener, Response.ErrorListener errorListener) {
        // Only the session ticket is sent; the GetToken response reaches the listener.
        return queue.add(new GetTokenRequest(sessionTicket, listener, errorListener));
    }

    /**
     * GetPlatform
     * <p/>
     * Returns platform information.
     *
     * @param sessionTicket ("User sessionTicket")
     * @param platformId    ("Platform identifier")
     */
    public Request<?> getPlatform(String sessionTicket, String platformId, Response.Listener<GetPlatform> listener, Response.ErrorListener errorListener) {
        // platformId is forwarded next to the ticket without validation.
        return queue.add(new GetPlatformRequest(sessionTicket, platformId, listener, errorListener));
    }

    /**
     * GetPlatformByIp
     */
    public Request<?> getPlatformByIp(Response.Listener<GetPlatformByIp> listener, Response.ErrorListener errorListener) {
        // Needs neither a session ticket nor a platform id.
        return queue.add(new GetPlatformByIpRequest(listener, errorListener));
    }

    /**
     * GetChillStreamInfoSynch
     * Returns the url location and related data for the provided asset if available.
     *
     * @param streamId          ("Output stream id, that is to say, a channel's name inside a platform")
     * @param availabilityGroup ("Purchase identifier.")
     * @param accessToken       ("Unique authentication identifier.")
     */
    public Request<?> getChillStreamInfoSynch(String sessionTicket, String streamId, int availabilityGroup, String accessToken,
                                              Response.Listener<GetChillStreamInfo> listener, Response.ErrorListener errorListener) {
        // availabilityGroup and accessToken are forwarded as given. No tag is added, so
        // stopAllCalls also cancels stream-info lookups.
        return queue.add(new GetChillStreamInfoSynchRequest(sessionTicket, streamId, availabilityGroup, accessToken, listener, errorListener));
    }

    /**
     * StopAll
     * <p/>
     * Request that stops all streams.
     */
    public Request<?> stopAll(String sessionTicket, Response.Listener<StopAll> listener, Response.ErrorListener errorListener) {
        // Although the name resembles stopAllCalls, this sends a server request and does not touch
        // the local queue.
        return queue.add(new StopAllRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Allaliases
     * <p/>
     * Returns a list with all aliases.
     */
    public Request<?> allAliases(Response.Listener<Allaliases> listener, Response.ErrorListener errorListener) {
        // Sends no session ticket; the alias list arrives in the listener.
        return queue.add(new AllaliasesRequest(listener, errorListener));
    }

    /**
     * Get movie category
     *
     * @param categoryId The category
     */
    public Request<Categories> movieCategory(int categoryId, Response.Listener<Categories> listener,
                                             Response.ErrorListener errorListener) {
        // Listener variant of movieCategory. The Observable overload below builds the same
        // CategoriesRequest but hands it a RequestFuture instead.
        return queue.add(new CategoriesRequest(categoryId, listener, errorListener));
    }

    /**
     * Get movie category, waiting for the response on the subscribing thread.
     *
     * @param categoryId The category
     */
    public Observable<Categories> movieCategory(final int categoryId) {
        // Nothing is sent until subscription, and each subscription sends a fresh request. The
        // subscribing thread must not be the one the queue delivers responses on, or the future
        // can only end by its 30-second timeout.
        return Observable.create(new Observable.OnSubscribe<Categories>() {
            @Override public void call(Subscriber<? super Categories> subscriber) {
                RequestFuture<Categories> future = RequestFuture.newFuture();
                // The same RequestFuture serves as listener and error listener, so a network or
                // parse failure reaches get as an ExecutionException wrapping the VolleyError.
                queue.add(new CategoriesRequest(categoryId, future, future));

                try {
                    // Waits at most 30 seconds. Past that, get throws TimeoutException, which the
                    // catch below passes to onError.
                    Categories categories = future.get(30L, TimeUnit.SECONDS);
                    // The status must equal "success" exactly, case included. A success whose data
                    // is null is still turned into an error, so subscribers never receive a
                    // category without data.
                    if (categories.getStatus().equals("success")) {
                        if(categories.data != null) {
                            subscriber.onNext(categories);
                        } else {
                            subscriber.onError(new Exception("Category.data is null."));
                        }
                    } else {
                        subscriber.onError(new Exception(categories.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Movie Details
     *
     * @param id   Asset id
     * @param lang Language
     */
    public Request<MovieDetails> movieDetail(int id, int lang, RequestFuture<MovieDetails> future,
                                             Response.ErrorListener errorListener) {
        // The caller owns the future and reads the result from it. Here the future is only the
        // response listener, and failures go to the separate errorListener.
        return queue.add(new MovieDetailsSynchRequest(id, lang, future, errorListener));
    }

    /**
     * Movie Details, tagged "unstoppable".
     *
     * @param id   Asset id
     * @param lang Language
     */
    public Request<MovieDetails> movieDetail(int id, int lang, Response.Listener<MovieDetails> listener,
                                             Response.ErrorListener errorListener) {
        // Tagged so detail lookups survive stopAllCalls. The Observable overload below goes
        // through this variant and so inherits the tag.
        Request<MovieDetails> request = new MovieDetailsSynchRequest(id, lang, listener, errorListener);
        request.setTag("unstoppable");
        return queue.add(request);
    }

    /**
     * Movie Details
     *
     * @param id   Asset id
     * @param lang Language
     */
    public Observable<MovieDetails.Data> movieDetail(final int id, final int lang) {
        // Unlike the blocking Observables, this one registers callbacks and returns at once, so
        // the subscribing thread is not held. Results and errors arrive on whatever thread the
        // queue delivers responses on.
        return Observable.create(new Observable.OnSubscribe<MovieDetails.Data>() {
            @Override public void call(final Subscriber<? super MovieDetails.Data> subscriber) {
                movieDetail(id, lang, new Response.Listener<MovieDetails>() {
                    @Override
                    public void onResponse(MovieDetails movieDetails) {
                        // Status is compared ignoring case here, unlike the exact match in the
                        // blocking methods. The early return keeps a failed response from also
                        // emitting data.
                        if (!movieDetails.status.equalsIgnoreCase("success")) {
                            subscriber.onError(new Exception(movieDetails.getMessage()));
                            return;
                        }
                        // Only the data part is emitted, then completion, so a successful
                        // subscription yields exactly one item.
                        subscriber.onNext(movieDetails.data);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError itself is the error, so subscribers can inspect its
                        // network response.
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Movie Details
     *
     * @param sessionTicket ("User session ticket.")
     * @param id            Asset id
     */
    public Request<CustomerMovieDetails> customerMovieDetail(String sessionTicket, int id, RequestFuture<CustomerMovieDetails> future, Response.ErrorListener errorListener) {
        // As with the future overload of movieDetail, the future only receives the response and
        // failures go to errorListener.
        return queue.add(new CustomerMovieDetailsSynchRequest(sessionTicket, id, future, errorListener));
    }

    /**
     * Movie Details
     *
     * @param sessionTicket ("User session ticket.")
     * @param id            Asset id
     */
    public Observable<CustomerMovieDetails> customerMovieDetail(final String sessionTicket, final int id) {
        // Uses the same blocking pattern as movieCategory: one request per subscription, at most
        // 30 seconds of waiting, and an error instead of a response whose data is null.
        return Observable.create(new Observable.OnSubscribe<CustomerMovieDetails>() {
            @Override public void call(Subscriber<? super CustomerMovieDetails> subscriber) {
                RequestFuture<CustomerMovieDetails> future = RequestFuture.newFuture();
                customerMovieDetail(sessionTicket, id, future, future);

                try {
                    CustomerMovieDetails response = future.get(30L, TimeUnit.SECONDS);
                    if (response.getStatus().equals("success")) {
                        if(response.data != null) {
                            subscriber.onNext(response);
                        } else {
                            subscriber.onError(new Exception("CustomerMovieDetail.data is null."));
                        }
                    } else {
                        subscriber.onError(new Exception(response.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * CustomerMovies
     *
     * @param sessionTicket ("User session ticket.")
     * @param ids Asset ids
     */
    public Request<CustomerMovies> customerMovies(String sessionTicket, ArrayList<Integer> ids, RequestFuture<CustomerMovies> future, Response.ErrorListener errorListener) {
        return queue.add(new CustomerMoviesRequest(sessionTicket, ids, future, errorListener));
    }

    /**
     * CustomerMovies
     *
     * @param sessionTicket ("User session ticket.")
     * @param ids Asset ids
     */
    public Observable<CustomerMovies> customerMovies(final String sessionTicket, final ArrayList<Integer> ids) {
        // The public entry starts the attempt counter at 0.
        return customerMovies(sessionTicket, ids, 0);
    }

    /**
     * Each subscription sends one request and waits up to 30 seconds. retryCount is the number of
     * retries already made before this attempt.
     */
    private Observable<CustomerMovies> customerMovies(final String sessionTicket,
                                                      final ArrayList<Integer> ids, final int retryCount) {
        return Observable.create(new Observable.OnSubscribe<CustomerMovies>() {
            @Override public void call(Subscriber<? super CustomerMovies> subscriber) {
                RequestFuture<CustomerMovies> future = RequestFuture.newFuture();
                customerMovies(sessionTicket, ids, future, future);

                try {
                    CustomerMovies response = future.get(30L, TimeUnit.SECONDS);
                    if (response.getStatus().equals("success")) {
                        // Here the presence check is on assets rather than data, matching the
                        // CustomerMovies response shape.
                        if(response.assets != null) {
                            subscriber.onNext(response);
                        } else {
                            subscriber.onError(new Exception("CustomerMovies.value is null."));
                        }
                    } else {
                        subscriber.onError(new Exception(response.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    // Only interruption and timeout are retried; an ExecutionException, meaning
                    // the request itself failed, goes straight to onError. Starting at 0, a
                    // timeout retries with count 1, another retries with count 2, and a third
                    // fails the check and is reported. That makes three attempts and up to 90
                    // seconds of waiting.
                    if(retryCount <= 1 && (e instanceof InterruptedException || e instanceof TimeoutException)) {
                        // Retry and let the retry deliver the result to this subscriber
                        customerMovies(sessionTicket, ids, retryCount + 1).subscribe(subscriber);
                        // Returning here skips this level's onCompleted, because the nested
                        // subscription finishes the subscriber itself.
                        return;
                    } else {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Start playing asset.
     * <p/>
     * StartPlayingItem
     *
     * @param sessionTicket ("User session ticket.")
     * @param assetId       Id of asset to play.
     * @param deviceId      Device id.
     * @param connectionId  Connection id.
     */
    public Request<StartPlayingItem> startPlayingItem(String sessionTicket, long assetId, String deviceId, String connectionId,
                                                      Response.Listener<StartPlayingItem> listener, Response.ErrorListener errorListener) {
        // assetId is a long here, while the detail lookups take int ids. deviceId and connectionId
        // are forwarded unchanged.
        return queue.add(new StartPlayingItemSynchRequest(sessionTicket, assetId, deviceId, connectionId, listener, errorListener));
    }

    /**
     * Stop playing asset.
     * <p/>
     * StopPlayingItem
     *
     * @param sessionTicket ("User session ticket.")
     */
    public Request<StopPlayingItem> stopPlayingItem(String sessionTicket, Response.Listener<StopPlayingItem> listener, Response.ErrorListener errorListener) {
        // Takes only the session ticket, with no item or device id.
        return queue.add(new StopPlayingItemRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Report that an item is still playing.
     *
     * @param itemSessionId Session id of the playing item.
     */
    public Observable<BooleanResponse> stillPlayingItem(String itemSessionId) {
        // The request is queued as soon as this method runs, not on subscription. Subscribing only
        // waits for the result, and subscribing twice does not send it again.
        final String url = "https://api.tvservice.example/service/api/movie/distribute/stillplayingitem";
        final String itemSessionID = itemSessionId;

        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        // An anonymous AuthenticatedRequest is used so getParams can be overridden to supply the
        // POST form fields. The future is its only listener argument.
        queue.add(new AuthenticatedRequest<BooleanResponse>(Request.Method.POST, url, future, BooleanResponse.class) {
            @Override
            protected Map<String,String> getParams(){
                // A new map is built on each getParams call; the inner braces are an instance
                // initializer that fills it.
                return new HashMap<String, String>() {
                    {
                        put("itemSessionId", itemSessionID);
                    }
                };
            }
        });

        // RxJava's Observable.from(Future) calls get without a time limit on the subscribing
        // thread, and this method sets no limit of its own.
        return Observable.from(future);
    }
    /**
     * Verify stream access.
     * <p/>
     * Verify
     *
     * @param streamID    Stream id.
     * @param accessToken Access token, sent only when not null.
     */
    public Observable<BooleanResponse> verify(String sessionTicket, String streamID, String accessToken) {
        final String url = "https://api.tvservice.example/service/api/chill/stream/verify";
        final String streamID2 = streamID;
        final String accessToken2 = accessToken;

        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        queue.add(new AuthenticatedRequest<BooleanResponse>(Request.Method.POST, url, future, BooleanResponse.class) {
            @Override
            public Map<String,String> getParams(){
                return new HashMap<String, String>() {
                    {
                        put("streamId", streamID2);
                        // accessToken is left out of the form when null rather than sent empty, so
                        // the server sees the field only when a token exists.
                        if(accessToken2 != null) {
                            put("accessToken", accessToken2);
                        }
                    }
                };
            }
        });
        // As with stillPlayingItem, the request is already queued when this returns, and
        // subscription only waits on the future.
        return Observable.from(future);
    }

    /**
     * Get the set top box accounts of the subscriber.
     */
    public Request<StbAccounts> stbAccount(String sessionTicket, Response.Listener<StbAccounts> listener, Response.ErrorListener errorListener) {
        // Returns the queued request; the StbAccounts response goes to the listener.
        return queue.add(new StbAccountsRequest(sessionTicket, listener, errorListener));
    }

    /**
     * Get all events for a client
     *
     * @param accountId Client id.
     * @param stbId Set top box id.
     */
    public Request<StbEvents> stbEvents(String sessionTicket, String accountId, String stbId, RequestFuture<StbEvents> future, Response.ErrorListener errorListener) {
        // Takes a RequestFuture as listener so stbEventAndRule can block on it, with failures
        // going to the separate error listener.
        return queue.add(new StbEventsRequest(sessionTicket, accountId, stbId, future, errorListener));
    }

    /**
     * Get all stb rules for a client
     *
     * @param accountId Client id.
     * @param stbId Set top box id.
     */
    public Request<StbRules> stbRules(String sessionTicket, String accountId, String stbId, RequestFuture<StbRules> future, Response.ErrorListener errorListener) {
        // Same shape as stbEvents, for the rule list of one box.
        return queue.add(new StbRulesRequest(sessionTicket, accountId, stbId, future, errorListener));
    }

    /**
     * Reloads the events and rules of every set top box of every stb account.
     */
    public Observable<Boolean> updateEventAndRule() {
        // The ticket is read once from the FenroroApiManager singleton when this method runs and
        // is reused for every box, so a later login does not change requests already set up.
        final String sessionTicket = FenroroApiManager.getInstance().getSessionTicket();

        // Both lists are replaced at call time, before any subscription. Callers see empty lists
        // until the per-box requests run and append to them, and calling this again discards
        // earlier results.
        setTopBoxManager.stbRules = new ArrayList<>();
        setTopBoxManager.stbEvents = new ArrayList<>();

        // With no accounts, the returned Observable completes without emitting, so a subscriber
        // sees no true value at all.
        if(setTopBoxManager.stbAccounts.isEmpty()) {
            return Observable.empty();
        }

        // Accounts are flattened into their boxes, and each box yields one Observable from
        // stbEventAndRule. For two accounts holding three boxes and one box, four such Observables
        // are merged, and four true values are emitted when all succeed.
        return Observable.from(setTopBoxManager.stbAccounts)
                .flatMap(new Func1<StbAccount, Observable<Boolean>>() {
                    @Override public Observable<Boolean> call(final StbAccount account) {
                        // Each inner Observable blocks while subscribed, so without a scheduler
                        // the boxes are handled one after another on the subscribing thread.
                        return Observable.from(account.setTopBoxes)
                                .flatMap(new Func1<StbSetTopBox, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(StbSetTopBox stbSetTopBox) {
                                        String accountId = account.accountId;
                                        // The account id comes from the enclosing account, so each
                                        // box's events and rules are tagged with their owning
                                        // account.
                                        return stbEventAndRule(sessionTicket, accountId, stbSetTopBox.decoderId, stbSetTopBox.isOnline);
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches events first and rules second for one box, and appends converted copies to the
     * shared lists in setTopBoxManager.
     */
    private Observable<Boolean> stbEventAndRule(final String sessionTicket,
                                                final String accountId, final String stbId, final boolean isOnline) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                // Offline boxes send no requests but still emit true, so the number of emissions
                // matches the number of boxes, online or not.
                if(isOnline) {
                    RequestFuture<StbEvents> futureEvent = RequestFuture.newFuture();
                    stbEvents(sessionTicket, accountId, stbId, futureEvent, subscriber::onError);
                    try {
                        // Ten seconds per request, a third of the limit used elsewhere. With two
                        // requests per box, one online box can hold the subscribing thread for
                        // about 20 seconds.
                        StbEvents stbEvents = futureEvent.get(10L, TimeUnit.SECONDS);
                        // A null response and a response with a null value list both become
                        // errors, the latter carrying the server's message.
                        if(stbEvents == null) {
                            subscriber.onError(new Throwable("Failed to get stbEvents"));
                        } else if(stbEvents.value == null) {
                            subscriber.onError(new Throwable(stbEvents.message));
                        } else {
                            // Every event becomes a new StbEvent carrying the account and box ids
                            // this request used.
                            for(StbEvents.Value stbEvent : stbEvents.value) {
                                Timber.d("stbEventAndRule() found: " + stbEvent.type);
                                StbEvent stbPushEvent = new StbEvent();
                                stbPushEvent.accountId = accountId;
                                stbPushEvent.setTopBoxId = stbId;
                                stbPushEvent.type = stbEvent.type;

                                // The programme is optional. When present, it is copied field by
                                // field into a new StbTvProgram instead of sharing the response
                                // object.
                                if(stbEvent.tvProgram != null) {
                                    StbTvProgram tvProgram = new StbTvProgram();
                                    tvProgram.id = stbEvent.tvProgram.id;
                                    tvProgram.name = stbEvent.tvProgram.name;
                                    tvProgram.channelId = stbEvent.tvProgram.channelId;
                                    tvProgram.startTime = stbEvent.tvProgram.startTime;
                                    tvProgram.endTime = stbEvent.tvProgram.endTime;

                                    stbPushEvent.tvProgram = tvProgram;
                                }
                                // Appended to the list reset by updateEventAndRule, so events from
                                // all boxes collect in one list.
                                setTopBoxManager.stbEvents.add(stbPushEvent);
                            }
                        }
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        subscriber.onError(e);
                    }

                    // Rules are requested only after the event step has finished, whatever that
                    // step reported.
                    RequestFuture<StbRules> futureRules = RequestFuture.newFuture();
                    stbRules(sessionTicket, accountId, stbId, futureRules, subscriber::onError);
                    try {
                        // Same 10-second limit and null handling as the event step, with
                        // stbRules.message as the error text.
                        StbRules stbRules = futureRules.get(10L, TimeUnit.SECONDS);
                        if(stbRules == null) {
                            subscriber.onError(new Throwable("Failed to get stbRules"));
                        } else if(stbRules.value == null) {
                            subscriber.onError(new Throwable(stbRules.message));
                        } else {
                            for(StbRules.Value stbRule : stbRules.value) {
                                Timber.d("stbEventAndRule() found: " + stbRule.id);

                                // Each rule keeps id, actionType and ruleType as given, plus the
                                // account and box ids of this request.
                                StbRule stbPushRule = new StbRule();
                                stbPushRule.accountId = accountId;
                                stbPushRule.setTopBoxId = stbId;
                                stbPushRule.id = stbRule.id;
                                stbPushRule.actionType = stbRule.actionType;
                                stbPushRule.ruleType = stbRule.ruleType;

                                // A rule is tied either to a programme or, when it has none, to a
                                // channel. The else branch reads tvChannel without a null check,
                                // so such a rule must carry a channel. programTitle is copied in
                                // both cases.
                                if(stbRule.tvProgram != null) {
                                    StbTvProgram program = new StbTvProgram();
                                    program.id = stbRule.tvProgram.id;
                                    program.name = stbRule.tvProgram.name;
                                    program.channelId = stbRule.tvProgram.channelId;
                                    program.startTime = stbRule.tvProgram.startTime;
                                    program.endTime = stbRule.tvProgram.endTime;

                                    stbPushRule.tvProgram = program;
                                    stbPushRule.programTitle = stbRule.tvProgramTitle;
                                } else {
                                    StbTvChannel channel = new StbTvChannel();
                                    channel.id = stbRule.tvChannel.id;
                                    channel.name = stbRule.tvChannel.name;

                                    stbPushRule.tvChannel = channel;
                                    stbPushRule.programTitle = stbRule.tvProgramTitle;
                                }
                                // Rules from all boxes collect in the same shared list.
                                setTopBoxManager.stbRules.add(stbPushRule);
                            }
                        }
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        subscriber.onError(e);
                    }
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sends a command to a set top box.
     */
    public Observable<BooleanResponse> stbCommand(final String accountId, final String setTopBoxId,
                                                  final String tvChannelId, final String tvProgramUniqueId, final String actionType,
                                                  final String actionName) {
        // Like the other POST commands, the request is queued immediately and the returned
        // Observable only waits on the future.
        final String url = "https://api.tvservice.example/service/api/vod/stb/command";
        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        Timber.d(String.format("stbCommand() accountId: %s, setTopBoxId: %s, tvChannelId: %s, tvProgramUniqueId: %s, actionType: %s, actionName: %s",
                accountId, setTopBoxId, tvChannelId, tvProgramUniqueId, actionType, actionName));

        queue.add(new AuthenticatedRequest<BooleanResponse>(Request.Method.POST, url, future, BooleanResponse.class) {
            @Override
            public Map<String,String> getParams(){
                return new HashMap<String, String>() {
                    {
                        // Keys are lowercase. Null arguments are put into the map as nulls rather
                        // than skipped, unlike verify's accessToken.
                        put("accountid", accountId);
                        put("settopboxid", setTopBoxId);
                        put("tvchannelid", tvChannelId);
                        put("tvprogramuniqueid", tvProgramUniqueId);
                        put( "actiontype", actionType);
                        put("actionname", actionName);
                    }
                };
            }
        });

        return Observable.from(future);
    }

    /**
     * Manage the rule of the program identified by tvchannelid/tvprogramuniqueid.
     */
    public Observable<BooleanResponse> stbRuleCommandByTvProgram(final String accountId, final String setTopBoxId,
            final String tvChannelId, final String tvProgramUniqueId, final String actionType, final String ruleAction) {
        // Identifies the target by channel and programme unique id, whereas stbRuleCommandByRule
        // uses a rule id. ruleAction takes the place of stbCommand's actionName.
        final String url = "https://api.tvservice.example/service/api/vod/stb/rulecommandbytvprogram";
        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        Timber.d(String.format("stbRuleCommandByTvProgram() accountId: %s, setTopBoxId: %s, tvChannelId: %s, tvProgramUniqueId: %s, actionType: %s, ruleAction: %s",
                accountId, setTopBoxId, tvChannelId, tvProgramUniqueId, actionType, ruleAction));

        queue.add(new AuthenticatedRequest<BooleanResponse>(Request.Method.POST, url, future, BooleanResponse.class) {
            @Override
            public Map<String,String> getParams(){
                return new HashMap<String, String>() {
                    {
                        put("accountid", accountId);
                        put("settopboxid", setTopBoxId);
                        put("tvchannelid", tvChannelId);
                        put("tvprogramuniqueid", tvProgramUniqueId);
                        put("actiontype", actionType);
                        put("ruleaction", ruleAction);
                    }
                };
            }
        });

        return Observable.from(future);
    }

    /**
     * Manage the rule identified by ruleId.
     */
    public Observable<BooleanResponse> stbRuleCommandByRule(final String accountId, final String setTopBoxId,
                                                  final String tvChannelId, final int ruleId, final String ruleAction) {
        // Rule-id variant; it sends no actiontype or tvprogramuniqueid field.
        final String url = "https://api.tvservice.example/service/api/vod/stb/rulecommandbyrule";
        RequestFuture<BooleanResponse> future = RequestFuture.newFuture();
        Timber.d(String.format("stbRuleCommandByTvProgram() accountId: %s, setTopBoxId: %s, tvChannelId: %s, ruleId: %d, ruleAction: %s",
                accountId, setTopBoxId, tvChannelId, ruleId, ruleAction));

        queue.add(new AuthenticatedRequest<BooleanResponse>(Request.Method.POST, url, future, BooleanResponse.class) {
            @Override
            public Map<String,String> getParams(){
                return new HashMap<String, String>() {
                    {
                        put("accountid", accountId);
                        put("settopboxid", setTopBoxId);
                        put("tvchannelid", tvChannelId);
                        // ruleId is converted with String.valueOf because the form map holds only
                        // strings, so ruleId 42 is sent as "42".
                        put("ruleid", String.valueOf(ruleId));
                        put("ruleaction", ruleAction);
                    }
                };
            }
        });
        return Observable.from(future);
    }

    /**
     * Get promoted assets.
     *
     * @param sessionTicket ("User session ticket.")
     * @param brandId       ("Brand Id")
     */
    public Observable<ArrayList<Promoted.Data.Promotion.Banner>> promotedAssets(final String sessionTicket, final int brandId) {
        // Same blocking pattern with two nested null checks: data and then data.promotion must
        // both be present, and only the promotion's banners are emitted.
        return Observable.create(new Observable.OnSubscribe<ArrayList<Promoted.Data.Promotion.Banner>>() {
            @Override public void call(Subscriber<? super ArrayList<Promoted.Data.Promotion.Banner>> subscriber) {
                RequestFuture<Promoted> future = RequestFuture.newFuture();
                queue.add(new PromotedRequest(sessionTicket, brandId, future, future));
                try {
                    Promoted promoted = future.get(30L, TimeUnit.SECONDS);
                    if (promoted.getStatus().equals("success")) {
                        if(promoted.data != null) {
                            if(promoted.data.promotion != null) {
                                // banners is emitted as it is, without a null check of its own.
                                subscriber.onNext(promoted.data.promotion.banners);
                            } else {
                                subscriber.onError(new Exception("Data.Promotion is null."));
                            }
                        } else {
                            subscriber.onError(new Exception("Promotion data is null."));
                        }
                    } else {
                        subscriber.onError(new Exception(promoted.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get the assets of a category
     *
     * @param categoryIds The category
     */
    public Request<CategoryAssets> categoryAssets(int kioskId, String categoryIds, String sorting,
                                             Response.Listener<CategoryAssets> listener, Response.ErrorListener errorListener) {
        // Listener variant; the Observable overload below sends the same request through a future.
        return queue.add(new CategoryAssetsRequest(kioskId, categoryIds, sorting, listener, errorListener));
    }

    /**
     * Get the assets of a category
     *
     * @param categoryIds The category
     */
    public Observable<CategoryAssets> categoryAssets(final int kioskId, final String categoryIds, final String sorting) {
        // Same blocking pattern as movieCategory, for CategoryAssetsRequest. kioskId, categoryIds
        // and sorting are forwarded unchanged.
        return Observable.create(new Observable.OnSubscribe<CategoryAssets>() {
            @Override public void call(Subscriber<? super CategoryAssets> subscriber) {
                RequestFuture<CategoryAssets> future = RequestFuture.newFuture();
                queue.add(new CategoryAssetsRequest(kioskId, categoryIds, sorting, future, future));

                try {
                    CategoryAssets categories = future.get(30L, TimeUnit.SECONDS);
                    if (categories.getStatus().equals("success")) {
                        if(categories.data != null) {
                            subscriber.onNext(categories);
                        } else {
                            subscriber.onError(new Exception("Category.data is null."));
                        }
                    } else {
                        subscriber.onError(new Exception(categories.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get Active Purchase
     */
    public Request<Active> activePurchase(String sessionTicket, String type, int length,
                                          Response.Listener<Active> listener, Response.ErrorListener errorListener) {
        // type selects rent or buy for the callers below, and length is forwarded as given.
        return queue.add(new ActiveRequest(sessionTicket, type, length, listener, errorListener));
    }

    /**
     * Get rented purchases
     */
    public Observable<ArrayList<Active.Data.Asset>> getRentedPurchases(String sessionTicket) {
        // Rented assets are requested with length -1, while bought ones use the caller's length.
        // How -1 is treated is up to ActiveRequest.
        return getPurchases(sessionTicket, "rent", -1);
    }

    /**
     * Get bought purchases
     */
    public Observable<ArrayList<Active.Data.Asset>> getBoughtPurchases(String sessionTicket, int length) {
        return getPurchases(sessionTicket, "buy", length);
    }

    /**
     * Get a list of the active purchases of the given type.
     */
    private Observable<ArrayList<Active.Data.Asset>> getPurchases(final String sessionTicket, final String type, final int length) {
        // Blocks up to 30 seconds per subscription. A success with null data yields an empty list
        // rather than an error.
        return Observable.create(new Observable.OnSubscribe<ArrayList<Active.Data.Asset>>() {
            @Override public void call(Subscriber<? super ArrayList<Active.Data.Asset>> subscriber) {
                ArrayList<Active.Data.Asset> assets = new ArrayList<>();
                RequestFuture<Active> future = RequestFuture.newFuture();
                activePurchase(sessionTicket, type, length, future, future);

                try {
                    Active active = future.get(30L, TimeUnit.SECONDS);
                    if (active.getStatus().equals("success")) {
                        if(active.data != null) {
                            // Assets are copied one by one into the fresh list, which is what gets
                            // emitted.
                            for (Active.Data.Asset asset : active.data.assets) {
                                assets.add(asset);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(active.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(assets);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get a list of rented, bought and favorite movies.
     */
    public Observable<ArrayList<CategoryAsset>> getRentBuyAndFavorites(final String sessionTicket, final int count) {
        // zip waits until each of the three sources has emitted its single list, then combines
        // them. An error from any one source fails the whole result. Favorites are fetched with
        // the empty type and the same count, and a count of 0 makes getFavoriteList send -1.
        return Observable.zip(
                getRentedPurchases(sessionTicket),
                getBoughtPurchases(sessionTicket, count),
                getFavoriteList(sessionTicket, count, ""),
                new Func3<ArrayList<Active.Data.Asset>, ArrayList<Active.Data.Asset>, ArrayList<FavoriteList.Data.Favorite>,
                        ArrayList<CategoryAsset>>() {
            @Override public ArrayList<CategoryAsset> call(ArrayList<Active.Data.Asset> rented, ArrayList<Active.Data.Asset> bought,
                                                           ArrayList<FavoriteList.Data.Favorite> favorites) {
                ArrayList<CategoryAsset> rentBuyFavorites = new ArrayList<>();
                // The fill order fixes priority: rented first, then bought, then favorites, each
                // stopping once count items are in. For count 5 with 2 rented, 4 bought and 3
                // favorites, the result holds the 2 rented items, the first 3 bought and no
                // favorites.
                addContentUntilFull(rented, rentBuyFavorites, count);
                addContentUntilFull(bought, rentBuyFavorites, count);
                addContentUntilFull(favorites, rentBuyFavorites, count);
                return rentBuyFavorites;
            }
        });
    }

    /**
     * Helper function for getRentBuyAndFavorites. Fills content list until max length.
     */
    private void addContentUntilFull(ArrayList content, ArrayList<CategoryAsset> rentBuyFavorite, int length) {
        // Both conditions are checked before every item, so nothing is added once the target
        // already holds length items, and a length of 0 or less adds nothing. Nothing removes
        // duplicates, so an asset that is both rented and a favorite can appear twice.
        for(int i=0; i<content.size() && rentBuyFavorite.size()<length; i++) {
            CategoryAsset categoryAsset = new CategoryAsset();

            // The list is raw, so each element's type is tested. Anything that is not an
            // Active.Data.Asset is cast to FavoriteList.Data.Favorite, so only these two types may
            // be passed or a ClassCastException follows.
            if (content.get(i) instanceof Active.Data.Asset) {
                Active.Data.Asset asset = (Active.Data.Asset) content.get(i);

                categoryAsset.fenroroId = asset.fenroroId;
                categoryAsset.title = asset.title;
                categoryAsset.originalTitle = asset.originalTitle;
                categoryAsset.imageUrl = asset.imageUrl;
                categoryAsset.type = asset.type;

                categoryAsset.isBuyable = asset.buyable;
                categoryAsset.isRentable = asset.rentable;

                categoryAsset.isActive = asset.isActive;

                // Dates are optional and are converted with getDateTime only when present.
                // Otherwise the CategoryAsset keeps its own default.
                if (asset.purchaseDate != null) {
                    categoryAsset.purchaseDate = asset.purchaseDate.getDateTime();
                }
                categoryAsset.purchaseType = asset.purchaseType;

                if (asset.expiryDate != null) {
                    categoryAsset.expiryDate = asset.expiryDate.getDateTime();
                }

                rentBuyFavorite.add(categoryAsset);
            } else {
                FavoriteList.Data.Favorite asset = (FavoriteList.Data.Favorite) content.get(i);

                categoryAsset.fenroroId = asset.fenroroId;
                categoryAsset.title = asset.title;
                categoryAsset.originalTitle = asset.originalTitle;
                categoryAsset.imageUrl = asset.imageUrl;
                categoryAsset.type = asset.type;

                categoryAsset.isBuyable = asset.buyable;
                categoryAsset.isRentable = asset.rentable;

                // Favorites carry no purchase, so the purchase fields are cleared explicitly and
                // isActive is set to false.
                categoryAsset.isActive = false;
                categoryAsset.purchaseDate = null;
                categoryAsset.purchaseType = null;
                categoryAsset.expiryDate = null;

                rentBuyFavorite.add(categoryAsset);
            }
        }
    }

    /**
     * Get ListRelated
     */
    public Request<ListRelated> listRelated(int fenroroId, String sessionTicket, int maxItems,
                                            Response.Listener<ListRelated> listener, Response.ErrorListener errorListener) {
        // fenroroId, ticket and maxItems are forwarded unchanged.
        return queue.add(new ListRelatedRequest(fenroroId, sessionTicket, maxItems, listener, errorListener));
    }

    /**
     * Get ListRelated
     */
    public Observable<ArrayList<ListRelated.Data.Asset>> getRelatedAssets(final int fenroroId,
                                                                          final String sessionTicket, final int maxItems) {
        // maxItems only goes into the request; the emitted list is not trimmed here. A success
        // with null data emits an empty list.
        return Observable.create(new Observable.OnSubscribe<ArrayList<ListRelated.Data.Asset>>() {
            @Override public void call(Subscriber<? super ArrayList<ListRelated.Data.Asset>> subscriber) {
                ArrayList<ListRelated.Data.Asset> relatedAssets = new ArrayList<>();
                RequestFuture<ListRelated> future = RequestFuture.newFuture();
                listRelated(fenroroId, sessionTicket, maxItems, future, future);

                try {
                    ListRelated listRelated = future.get(30L, TimeUnit.SECONDS);
                    if (listRelated.getStatus().equals("success")) {
                        if(listRelated.data != null) {
                            for (ListRelated.Data.Asset asset : listRelated.data.assets) {
                                relatedAssets.add(asset);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(listRelated.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(relatedAssets);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get FavoriteList
     */
    public Request<FavoriteList> favoriteList(String sessionTicket, String type,
                                              Response.Listener<FavoriteList> listener, Response.ErrorListener errorListener) {
        // This overload always sends -1 as the length.
        return queue.add(new FavoriteListRequest(sessionTicket, -1, type, listener, errorListener));
    }

    /**
     * Get FavoriteList with length
     */
    public Request<FavoriteList> favoriteList(String sessionTicket, int length, String type,
                                              Response.Listener<FavoriteList> listener, Response.ErrorListener errorListener) {
        return queue.add(new FavoriteListRequest(sessionTicket, length, type, listener, errorListener));
    }

    /**
     * Get FavoriteList
     */
    public Observable<ArrayList<FavoriteList.Data.Favorite>> getFavoriteList(
            final String sessionTicket, final int length, final String type) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FavoriteList.Data.Favorite>>() {
            @Override public void call(Subscriber<? super ArrayList<FavoriteList.Data.Favorite>> subscriber) {
                ArrayList<FavoriteList.Data.Favorite> favorites = new ArrayList<>();
                RequestFuture<FavoriteList> future = RequestFuture.newFuture();
                // A length of 0 is mapped to the overload that sends -1, so 0 and -1 produce the
                // same request. Any other value, negative ones included, is sent as given.
                if(length == 0) {
                    favoriteList(sessionTicket, type, future, future);
                } else {
                    favoriteList(sessionTicket, length, type, future, future);
                }

                try {
                    FavoriteList favoriteList = future.get(30L, TimeUnit.SECONDS);
                    if (favoriteList.getStatus().equals("success")) {
                        if(favoriteList.data != null) {
                            // Favorites are read from data.movieList into the fresh list.
                            for (FavoriteList.Data.Favorite favorite : favoriteList.data.movieList) {
                                favorites.add(favorite);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(favoriteList.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(favorites);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get PurchaseHistory
     */
    public Request<PurchaseHistory> purchaseHistory(String sessionTicket,
                                                    Response.Listener<PurchaseHistory> listener, Response.ErrorListener errorListener) {
        // Needs only the session ticket, with no length or paging arguments.
        return queue.add(new PurchaseHistoryRequest(sessionTicket, listener, errorListener));
    }

    /**
     * PurchaseHistory
     */
    public Observable<ArrayList<PurchaseHistory.Data.Purchase>> getPurchaseHistory(final String sessionTicket) {
        // Emits data.movieList as a fresh list. There is no length argument, so the whole history
        // the server returns is delivered.
        return Observable.create(new Observable.OnSubscribe<ArrayList<PurchaseHistory.Data.Purchase>>() {
            @Override public void call(Subscriber<? super ArrayList<PurchaseHistory.Data.Purchase>> subscriber) {
                ArrayList<PurchaseHistory.Data.Purchase> purchases = new ArrayList<>();
                RequestFuture<PurchaseHistory> future = RequestFuture.newFuture();
                purchaseHistory(sessionTicket, future, future);

                try {
                    PurchaseHistory purchaseHistory = future.get(30L, TimeUnit.SECONDS);
                    if (purchaseHistory.getStatus().equals("success")) {
                        if(purchaseHistory.data != null) {
                            for (PurchaseHistory.Data.Purchase purchase : purchaseHistory.data.movieList) {
                                purchases.add(purchase);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(purchaseHistory.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(purchases);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get listSeriesSeasons
     */
    public Request<ListSeriesSeasons> listSeriesSeasons(int fenroroId, int lang,
                                                        Response.Listener<ListSeriesSeasons> listener, Response.ErrorListener errorListener) {
        // Listener variant used by getSeriesSeasons with a RequestFuture; fenroroId and lang are
        // forwarded as ints.
        return queue.add(new ListSeriesSeasonsRequest(fenroroId, lang, listener, errorListener));
    }

    /**
     * Get ListSeriesSeasons
     */
    public Observable<ArrayList<ListSeriesSeasons.Data.Season>> getSeriesSeasons(int fenroroId, int lang) {
        return getSeriesSeasons(fenroroId, lang, 0);
    }

    /**
     * Gets the seasons, retrying on timeout or interruption while retryCount is at most 1.
     */
    private Observable<ArrayList<ListSeriesSeasons.Data.Season>> getSeriesSeasons(final int fenroroId,
                                                                                  final int lang, final int retryCount) {
        // Same retry scheme as customerMovies: up to three attempts of 30 seconds each for
        // timeouts and interruptions, while an ExecutionException fails at once.
        return Observable.create(new Observable.OnSubscribe<ArrayList<ListSeriesSeasons.Data.Season>>() {
            @Override public void call(Subscriber<? super ArrayList<ListSeriesSeasons.Data.Season>> subscriber) {
                ArrayList<ListSeriesSeasons.Data.Season> season = new ArrayList<>();
                RequestFuture<ListSeriesSeasons> future = RequestFuture.newFuture();
                listSeriesSeasons(fenroroId, lang, future, future);

                try {
                    ListSeriesSeasons seriesSeasons = future.get(30L, TimeUnit.SECONDS);
                    if (seriesSeasons.getStatus().equals("success")) {
                        if(seriesSeasons.data != null) {
                            for (ListSeriesSeasons.Data.Season s : seriesSeasons.data.seasons) {
                                season.add(s);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(seriesSeasons.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    if(retryCount <= 1 && (e instanceof InterruptedException || e instanceof TimeoutException)) {
                        // Retry and let the retry deliver the result to this subscriber
                        getSeriesSeasons(fenroroId, lang, retryCount + 1).subscribe(subscriber);
                        // Returning skips this level's onNext and onCompleted; the retried
                        // subscription delivers the list.
                        return;
                    }
                    subscriber.onError(e);
                }
                subscriber.onNext(season);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get listSeasonsEpisodes
     */
    public Request<ListSeasonsEpisodes> listSeasonsEpisodes(int fenroroId, int lang,
                                                            Response.Listener<ListSeasonsEpisodes> listener, Response.ErrorListener errorListener) {
        // Listener variant used by getSeasonsEpisodes; arguments are forwarded unchanged.
        return queue.add(new ListSeasonsEpisodesRequest(fenroroId, lang, listener, errorListener));
    }

    /**
     * Get listSeasonsEpisodes
     */
    public Observable<ArrayList<ListSeasonsEpisodes.Data.Episode>> getSeasonsEpisodes(int fenroroId, int lang) {
        return getSeasonsEpisodes(fenroroId, lang, 0);
    }

    /**
     * Gets the episodes, retrying on timeout or interruption while retryCount is at most 1.
     */
    private Observable<ArrayList<ListSeasonsEpisodes.Data.Episode>> getSeasonsEpisodes(final int fenroroId,
                                                                                       final int lang, final int retryCount) {
        // Same three-attempt retry as getSeriesSeasons. Episodes come from data.episodes, and a
        // success with null data emits an empty list.
        return Observable.create(new Observable.OnSubscribe<ArrayList<ListSeasonsEpisodes.Data.Episode>>() {
            @Override public void call(Subscriber<? super ArrayList<ListSeasonsEpisodes.Data.Episode>> subscriber) {
                ArrayList<ListSeasonsEpisodes.Data.Episode> episodes = new ArrayList<>();
                RequestFuture<ListSeasonsEpisodes> future = RequestFuture.newFuture();
                listSeasonsEpisodes(fenroroId, lang, future, future);

                try {
                    ListSeasonsEpisodes seriesSeasons = future.get(30L, TimeUnit.SECONDS);
                    if (seriesSeasons.getStatus().equals("success")) {
                        if(seriesSeasons.data != null) {
                            for (ListSeasonsEpisodes.Data.Episode episode : seriesSeasons.data.episodes) {
                                episodes.add(episode);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(seriesSeasons.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    if(retryCount <= 1 && (e instanceof InterruptedException || e instanceof TimeoutException)) {
                        // Retry and let the retry deliver the result to this subscriber
                        getSeasonsEpisodes(fenroroId, lang, retryCount + 1).subscribe(subscriber);
                        // Returning leaves completion to the retried subscription, so this level
                        // emits nothing itself.
                        return;
                    }
                    subscriber.onError(e);
                }
                subscriber.onNext(episodes);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get vod asset search.
     *
     * @param searchString The search string
     */
    public Request<MovieList> assetSearch(String searchString,
                                          Response.Listener<MovieList> listener, Response.ErrorListener errorListener) {
        // Search needs no session ticket. The string is forwarded as typed, with no trimming or
        // empty check here.
        return queue.add(new MovieSearchRequest(searchString, listener, errorListener));
    }

    /**
     * Get vod asset search.
     *
     * @param searchString The search string
     */
    public Observable<ArrayList<Movie>> assetSearch(final String searchString) {
        // A search with no hits and a success with null data both emit an empty list, so callers
        // cannot tell them apart from the emission alone.
        return Observable.create(new Observable.OnSubscribe<ArrayList<Movie>>() {
            @Override public void call(Subscriber<? super ArrayList<Movie>> subscriber) {
                ArrayList<Movie> movies = new ArrayList<>();
                RequestFuture<MovieList> future = RequestFuture.newFuture();
                assetSearch(searchString, future, future);

                try {
                    MovieList movieList = future.get(30L, TimeUnit.SECONDS);
                    if (movieList.getStatus().equals("success")) {
                        if(movieList.data != null) {
                            for (Movie movie : movieList.data.movies) {
                                movies.add(movie);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(movieList.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(movies);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * MovieSite Sites
     */
    public Request<MovieSite> movieSites(String sessionTicket,
                                         Response.Listener<MovieSite> listener, Response.ErrorListener errorListener) {
        // Listener variant; the session ticket is the only input.
        return queue.add(new MovieSiteRequest(sessionTicket, listener, errorListener));
    }

    /**
     * MovieSites
     */
    public Observable<ArrayList<MovieSite.Data.Site>> movieSites(final String sessionTicket) {
        // Same blocking pattern; the emitted list holds data.sites, or is empty when data is null.
        return Observable.create(new Observable.OnSubscribe<ArrayList<MovieSite.Data.Site>>() {
            @Override public void call(Subscriber<? super ArrayList<MovieSite.Data.Site>> subscriber) {
                ArrayList<MovieSite.Data.Site> sites = new ArrayList<>();
                RequestFuture<MovieSite> future = RequestFuture.newFuture();
                movieSites(sessionTicket, future, future);

                try {
                    MovieSite movieSite = future.get(30L, TimeUnit.SECONDS);
                    if (movieSite.getStatus().equals("success")) {
                        if(movieSite.data != null) {
                            for (MovieSite.Data.Site site : movieSite.data.sites) {
                                sites.add(site);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(movieSite.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(sites);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Make purchase
     *
     * @param sessionTicket ("User session ticket.")
     * @param productId Purchase product id.
     * @param priceId Purchase price id.
     * @param id Asset to purchase.
     * @param brandId Brand Id.
     * @param type Purchase type.
     * @param purchaseCode Purchase code.
     */
    public Request<Purchase> purchase(String sessionTicket, int productId, int priceId, int id, int brandId, String type, String purchaseCode,
                                      Response.Listener<Purchase> listener, Response.ErrorListener errorListener) {
        // All seven purchase fields are forwarded unchanged, and no tag is added, so stopAllCalls
        // can cancel a purchase still in the queue.
        return queue.add(new PurchaseRequest(sessionTicket, productId, priceId, id, brandId, type, purchaseCode, listener, errorListener));
    }

    /**
     * Make purchase
     *
     * @param sessionTicket ("User session ticket.")
     * @param productId Purchase product id.
     * @param priceId Purchase price id.
     * @param id Asset to purchase.
     * @param brandId Brand Id.
     * @param type Purchase type.
     * @param purchaseCode Purchase code.
     */
    public Observable<Boolean> purchase(final String sessionTicket, final int productId, final int priceId,
                                        final int id, final int brandId, final String type, final String purchaseCode) {
        // Emits only true on success and drops the Purchase body. Any other status becomes an
        // error with the server's message.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                RequestFuture<Purchase> future = RequestFuture.newFuture();
                purchase(sessionTicket, productId, priceId, id, brandId, type, purchaseCode, future, future);

                try {
                    Purchase purchase = future.get(30L, TimeUnit.SECONDS);
                    if (purchase.getStatus().equals("success")) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Exception(purchase.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Add movie to favorite list
     *
     * @param sessionTicket ("User session ticket.")
     * @param id Asset to add to favorites.
     * @param brandId Brand Id.
     */
    public Request<FavoriteAdd> favoriteAdd(String sessionTicket, int id, int brandId,
                                            Response.Listener<FavoriteAdd> listener, Response.ErrorListener errorListener) {
        // Listener variant; id and brandId are forwarded as ints.
        return queue.add(new FavoriteAddRequest(sessionTicket, id, brandId, listener, errorListener));
    }

    /**
     * Add movie to favorite list
     *
     * @param sessionTicket ("User session ticket.")
     * @param id Asset to add to favorites.
     * @param brandId Brand Id.
     */
    public Observable<Boolean> favoriteAdd(final String sessionTicket, final int id, final int brandId) {
        // Same true-or-error shape as purchase; the FavoriteAdd body is not passed on.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                RequestFuture<FavoriteAdd> future = RequestFuture.newFuture();
                favoriteAdd(sessionTicket, id, brandId, future, future);

                try {
                    FavoriteAdd favoriteAdd = future.get(30L, TimeUnit.SECONDS);
                    if (favoriteAdd.getStatus().equals("success")) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Exception(favoriteAdd.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Remove movie from favorite list.
     *
     * @param sessionTicket ("User session ticket.")
     * @param id Asset to remove from favorites.
     * @param brandId Brand Id.
     */
    public Request<FavoriteRemove> favoriteRemove(String sessionTicket, int id, int brandId,
                                            Response.Listener<FavoriteRemove> listener, Response.ErrorListener errorListener) {
        // Listener variant mirroring favoriteAdd with FavoriteRemoveRequest.
        return queue.add(new FavoriteRemoveRequest(sessionTicket, id, brandId, listener, errorListener));
    }

    /**
     * Remove movie from favorite list.
     *
     * @param sessionTicket ("User session ticket.")
     * @param id Asset to remove from favorites.
     * @param brandId Brand Id.
     */
    public Observable<Boolean> favoriteRemove(final String sessionTicket, final int id, final int brandId) {
        // Success is judged only by the server's status, and a successful removal emits true.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override public void call(Subscriber<? super Boolean> subscriber) {
                RequestFuture<FavoriteRemove> future = RequestFuture.newFuture();
                favoriteRemove(sessionTicket, id, brandId, future, future);

                try {
                    FavoriteRemove favoriteRemove = future.get(30L, TimeUnit.SECONDS);
                    if (favoriteRemove.getStatus().equals("success")) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Exception(favoriteRemove.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Get personList.
     */
    public Request<PersonList> personList(int id, int brandId,
                                            Response.Listener<PersonList> listener, Response.ErrorListener errorListener) {
        // Needs no session ticket; id and brandId are forwarded as given.
        return queue.add(new PersonListRequest(id, brandId, listener, errorListener));
    }

    /**
     * Get personList.
     */
    public Observable<ArrayList<PersonList.Data.Asset>> personList(final int id, final int brandId) {
        // The emitted list holds data.assets, or is empty when data is null. A non-success status
        // becomes an error carrying the server's message.
        return Observable.create(new Observable.OnSubscribe<ArrayList<PersonList.Data.Asset>>() {
            @Override public void call(Subscriber<? super ArrayList<PersonList.Data.Asset>> subscriber) {
                ArrayList<PersonList.Data.Asset> personList = new ArrayList<>();
                RequestFuture<PersonList> future = RequestFuture.newFuture();
                personList(id, brandId, future, future);

                try {
                    PersonList personList1 = future.get(30L, TimeUnit.SECONDS);
                    if (personList1.getStatus().equals("success")) {
                        if(personList1.data != null) {
                            for (PersonList.Data.Asset asset : personList1.data.assets) {
                                personList.add(asset);
                            }
                        }
                    } else {
                        subscriber.onError(new Exception(personList1.getMessage()));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    subscriber.onError(e);
                }
                subscriber.onNext(personList);
                subscriber.onCompleted();
            }
        });
    }
}
