/*
 * Runs the app's sign-in and startup data loading as a chain of asynchronous steps named by
 * LoginState. performLoginStep runs one step, usually by starting a FenroroAPI request, and most
 * success listeners report the finished step to loginAPICallback and then call performLoginStep
 * with the next one. Failure listeners either report through the same callback or skip ahead to a
 * later step. doLogin seeds credentials and cached session values from SharedPreferences before
 * starting at AppConfiguration, and saveSettingsToSharedPreferences writes them back. The session
 * ticket, token, validity flag and the static Settings fields are shared by every listener, and a
 * CountDownTimer keeps the ticket alive by repeating keep-alive requests between logins.
 */
package no.fenroro.tvoveralt.businessLogic.fenroroApi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import rx.Observable;
import rx.functions.Action1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import debug.log.Logger;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Authentication;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatform;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetPlatformByIp;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.GetToken;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Keepalive;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Keepaliveinterval;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.Status;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.authentication.User;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.ChillAppConfiguration;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.GetChillStreams;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.chill.stb.StbAccounts;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.TvSchedule;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.menu.CountryConfiguration;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.Categories;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.authentication.ISessionManager;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.stb.SetTopBoxManager;
import no.fenroro.tvoveralt.businessLogic.stb.StbAccount;
import no.fenroro.tvoveralt.businessLogic.stb.StbSetTopBox;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FenroroApiManager implements ISessionManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FenroroApiManager instance = null;
    /**
     * True only after a successful keep-alive while a session token is held. It is cleared before
     * each keep-alive request, on a failed keep-alive, when the status is ANONYMOUS and when no
     * ticket exists. The KeepAlive and Authenticate steps branch on it.
     */
    private boolean isSessionTicketValid = false;
    /**
     * Comma-separated stream ids built by onChannelListSuccess and sent by the EPG and SCHEDULE
     * steps.
     */
    private String channelIdList;
    /**
     * Fallback partner number for preferences without one and after a reset; country configuration
     * replaces it with the anonymous partner id.
     */
    private long defaultPartnerNumber = 1000L;
    /**
     * Milliseconds, because the server value is multiplied by 1000. Zero means it has not been
     * fetched yet, and any positive value makes the KeepAliveInterval step skip its request.
     */
    private long keepAliveInterval = 0L;
    /**
     * Time left on the keep-alive timer, updated once per second. It is zero before the first tick
     * and after the timer finishes, and the KeepAlive step only takes its no-request shortcut
     * while it is positive.
     */
    private long msToNextKeepAlive = 0L;
    private String password = null;
    /**
     * At most one timer is active: startKeepAliveTimer cancels the previous one and
     * resetNetworkState cancels it on logout.
     */
    private CountDownTimer keepAliveTimer = null;
    public ArrayList<TvSchedule.ScheduleList> scheduleProgramList;
    /**
     * The step being run. sendCompletedStateToCallback and sendFailureStateToCallback report this
     * value, so it must be set before they are called.
     */
    public LoginState loginState;
    public String sessionTicket = null;
    public String sessionToken = null;
    public String countryCode = null;
    public String username = null;
    /**
     * Default kiosk id until country configuration supplies one; the MovieCategories step sends
     * it.
     */
    public int kioskId = 19;
    public long sessionUserId = 0L;
    public String userProperName = null;
    public String currentLanguage = null;
    public long partnerNumber;

    /**
     * May be null; every report to it goes through a null check.
     */
    public FenroroAPICallback loginAPICallback = null;

    @Inject
    SetTopBoxManager setTopBoxManager;
    @Inject
    Context context;

    /**
     * Injection runs before anything else so that setTopBoxManager and context exist for later
     * steps and resetLoginInfo.
     */
    protected FenroroApiManager() {
        Injector.inject(this);
        scheduleProgramList = new ArrayList<>();
        partnerNumber = 0L;
        loginState = LoginState.AppConfiguration;
    }

    public static FenroroApiManager getInstance() {
        if (instance == null)
            instance = new FenroroApiManager();
        return instance;
    }

    // Hides session secrets in log output, only telling whether a value is present.
    private static String maskSecret(String secret) {
        return secret == null ? null : "***";
    }

    /**
     * Saved credentials are read first and replaced only by non-null arguments. For example, a
     * saved user "a" with a null username argument keeps "a". updateAuthenticationStatus is
     * asynchronous when a ticket is cached, so performLoginStep starts while
     * Settings.authenticationState may still hold its earlier value.
     */
    public void doLogin(String username, String password, Context context, FenroroAPICallback loginAPICallback) {
        Logger.log("doLogin(), sessionTicket = " + maskSecret(sessionTicket) + ",sessionToken = " + maskSecret(sessionToken));
        loginState = LoginState.AppConfiguration;
        // Uses the context argument, not the injected field.
        SharedPreferences pref = Settings.getPref(context);
        this.username = pref.getString("user", null);
        this.password = pref.getString("password", null);

        if (username != null)
            this.username = username;

        if (password != null)
            this.password = password;

        // A restored ticket is not marked valid here; isSessionTicketValid keeps its in-memory
        // value until keep-alive or status results change it.
        sessionTicket = pref.getString("sessionTicket", null);
        sessionToken = pref.getString("sessionToken", null);
        sessionUserId = pref.getLong("sessionUserID", 0);
        countryCode = pref.getString("countryCode", null);
        userProperName = pref.getString("userProperName", null);
        partnerNumber = pref.getLong("partnerNumber", defaultPartnerNumber);
        this.loginAPICallback = loginAPICallback;

        updateAuthenticationStatus();
        performLoginStep(loginState);
    }

    /**
     * Uses its own callback rather than loginAPICallback. On success it clears local session state
     * and reports LogoutComplete. On error it reports LoginComplete as the failed state and leaves
     * local state unchanged.
     */
    public void doLogout(final FenroroAPICallback callback) {
        FenroroApplication.get().getFenroroApi().logout(this.sessionTicket,
                response -> {
                    resetNetworkState();
                    callback.LoginCallsCompleted(LoginState.LogoutComplete);
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.LoginCallsFailed(LoginState.LoginComplete, error);
                    }
                });
    }

    /**
     * Clears credentials only in memory; doLogin reloads them from preferences unless null values
     * were saved. keepAliveInterval and currentLanguage are kept, so the next login skips those
     * two fetches.
     */
    private void resetNetworkState() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
        }

        username = null;
        password = null;

        resetLoginInfo();

        loginState = LoginState.AppConfiguration;
    }

    /**
     * Keeps the credentials, sessionUserId and isSessionTicketValid. The null ticket alone makes
     * the next KeepAlive step go straight to Authenticate.
     */
    private void resetLoginInfo() {
        Logger.log("resetLoginInfo()");

        sessionTicket = null;
        sessionToken = null;
        countryCode = null;
        userProperName = null;

        partnerNumber = defaultPartnerNumber;

        Settings.channelArray = null;
        Settings.vodCategories = null;
        Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;

        // Replaced with a new empty list rather than cleared, so lists already handed out
        // elsewhere keep their contents.
        setTopBoxManager.stbAccounts = new ArrayList<>();
    }

    /**
     * Sets loginState before branching so that listeners and reports refer to this step. Steps
     * that skip ahead recurse on the same thread; the others return after starting a request and
     * continue from its listener.
     */
    private void performLoginStep(LoginState step) {

        FenroroAPI api = FenroroApplication.get().getFenroroApi();

        Logger.log("==== LOGIN: Performing LoginState: " + step + " ====");
        loginState = step;

        switch (step) {
            case AppConfiguration:
                String currentDeviceLang = Settings.getDeviceLanguageCode();
                // For example, with "nb" already loaded and the device still on "nb",
                // configuration is skipped; after a switch to "en" it is fetched again.
                if (currentLanguage != null && currentLanguage.equals(currentDeviceLang)) {
                    performLoginStep(LoginState.KeepAliveInterval);
                    return;
                }

                Logger.log("LOGIN: Fetching app configuration for " + currentDeviceLang);

                api.downloadChillAppConfiguration(
                        currentDeviceLang,
                        onAppConfigSuccess(currentDeviceLang),
                        onLoginFailure("downloadChillAppConfiguration")
                );
                break;

            case KeepAliveInterval:

                // The interval is fetched once per process, since nothing in the shown code resets
                // it to zero.
                if (keepAliveInterval > 0) {
                    Logger.log("LOGIN: Skipping keep alive interval, keepAliveInterval = " + keepAliveInterval);
                    performLoginStep(LoginState.KeepAlive);
                    return;
                }

                Logger.log("LOGIN: Fetching keep alive interval");

                api.keepAliveInterval(
                        onKeepAliveIntervalSuccess(),
                        onLoginFailure("keepAliveInterval")
                );
                break;

            case KeepAlive:
                // Without a ticket there is nothing to keep alive, and the else branch goes to
                // Authenticate.
                if (sessionTicket != null) {
                    Logger.log("LOGIN: keepAlive, msToNextKeepAlive = " + msToNextKeepAlive);

                    // While the timer runs and the ticket is known valid, no request is made. The
                    // next step is chosen by comparing the stored credentials with the server-side
                    // authentication state. Each branch first reports KeepAlive as completed.
                    if (msToNextKeepAlive > 0 && isSessionTicketValid) {
                        boolean isLoggedInByUser = username != null && password != null;
                        boolean hasIpAuth = Settings.authenticationState == Settings.AuthenticationState.AUTH_BY_IP;
                        boolean isAnonymous = Settings.authenticationState == Settings.AuthenticationState.ANONYMOUS;
                        boolean hasUserAuth = Settings.authenticationState == Settings.AuthenticationState.AUTH_BY_USERNAME;

                        // Credentials exist but the session is only IP-based or anonymous, so the
                        // user login is upgraded.
                        if (isLoggedInByUser && (hasIpAuth || isAnonymous)) {
                            Logger.log("LOGIN: User wants to log in, skipping to Authenticate");
                            sendCompletedStateToCallback(); // Keep alive has completed
                            loginState = LoginState.Authenticate;
                            performLoginStep(LoginState.Authenticate);
                            return;
                        } else if (!isLoggedInByUser && hasUserAuth) {
                            Logger.log("LOGIN: Keep Alive: User wants to log out, skipping to Authenticate");
                            sendCompletedStateToCallback(); // Keep alive has completed
                            loginState = LoginState.Authenticate;
                            performLoginStep(LoginState.Authenticate);
                            return;
                        } else if (isLoggedInByUser && hasUserAuth) {
                            Logger.log("LOGIN: Nothing has happened, skipping to GetToken");
                            sendCompletedStateToCallback(); // Keep alive has completed
                            performLoginStep(LoginState.GetToken);
                            return;
                        } else {
                            // No credentials and an IP or anonymous session: the status is
                            // refreshed asynchronously and authentication runs again.
                            Logger.log("LOGIN: Network might has changed, skipping to Authenticate");

                            sendCompletedStateToCallback(); // Keep alive has completed
                            updateAuthenticationStatus();
                            loginState = LoginState.Authenticate;
                            performLoginStep(LoginState.Authenticate);
                            return;
                        }
                    }
                } else {
                    sendCompletedStateToCallback();
                    loginState = LoginState.Authenticate;
                    performLoginStep(LoginState.Authenticate);
                    return;
                }

                // Reached when the timer has run out or the ticket is not known valid. Clearing
                // the flag first means only a successful response with a token sets it again.
                isSessionTicketValid = false;

                String consoleText = "LOGIN: Calling keep alive, msToNextKeepAlive = " + msToNextKeepAlive +
                        "isSessionTicketValid = " + isSessionTicketValid;

                Logger.log(consoleText);

                api.keepAlive(
                        sessionTicket,
                        new Response.Listener<Keepalive>() {
                            @Override
                            public void onResponse(Keepalive response) {
                                // Only didSucceed is checked here, while the timer's own
                                // keep-alive also requires response.value.
                                if (response.didSucceed()) {
                                    // A ticket without a token does not count as valid, so it is
                                    // sent on to Authenticate below.
                                    if (sessionToken != null) {
                                        isSessionTicketValid = true;
                                    }

                                    // Restarts the countdown from the full interval.
                                    startKeepAliveTimer();

                                    Logger.log("LOGIN: isSessionTicketValid " + isSessionTicketValid);
                                    Logger.log("LOGIN: keepAlive didSucceed");

                                    sendCompletedStateToCallback();

                                    boolean isLoggedInByUser = username != null && password != null;

                                    // For example, saved credentials while Settings does not
                                    // report a user login lead to Authenticate, and so does a
                                    // missing token; otherwise the existing ticket only needs a
                                    // new token.
                                    if ((!Settings.isLoggedInByUser() && isLoggedInByUser) || !isSessionTicketValid) {
                                        Logger.log("LOGIN: keepAlive: missing some data -> authenticate");
                                        performLoginStep(LoginState.Authenticate);
                                    } else {
                                        Logger.log("LOGIN: keepAlive -> GetToken");
                                        performLoginStep(LoginState.GetToken);
                                    }
                                } else {
                                    isSessionTicketValid = false;

                                    Logger.log("LOGIN: isSessionTicketValid " + isSessionTicketValid);
                                    Logger.log("LOGIN: msToNextKeepAlive <= 0, keepAlive didNotSucceed -> Authenticate");
                                    sendCompletedStateToCallback();
                                    performLoginStep(LoginState.Authenticate);
                                }
                            }
                        },
                        onLoginFailure("keepAlive")
                );
                break;

            case Authenticate:
                // Three variants: with credentials and a valid ticket the existing session is
                // upgraded; with credentials alone a new username login is made; without
                // credentials the login is by IP. All share the same listeners, and a failure
                // tagged "loginAuth" triggers handleFailedAuthentication.
                if (username != null && password != null) {
                    Logger.log("LOGIN: Attempting to log in with username");

                    if (sessionTicket != null && isSessionTicketValid) {
                        Logger.log("LOGIN: Attempting to upgrade by username.");

                        api.loginAuth(
                                this.username,
                                this.password,
                                this.sessionTicket,
                                onAuthenticateSuccess(),
                                onLoginFailure("loginAuth")
                        );
                    } else {
                        Logger.log("LOGIN, Attempting to login with username");

                        api.loginAuth(
                                this.username,
                                this.password,
                                onAuthenticateSuccess(),
                                onLoginFailure("loginAuth")
                        );

                    }
                } else {
                    Logger.log("LOGIN: No username / pass found, try login by IP.");

                    api.loginAuth(
                            onAuthenticateSuccess(),
                            onLoginFailure("loginAuth")
                    );
                }
                break;

            case GetToken:
                Logger.log("LOGIN: Fetching token");

                api.getToken(
                        sessionTicket,
                        onGetTokenSuccess(),
                        onLoginFailure("getToken")
                );
                break;

            // User details exist only for a user login; otherwise the chain goes straight to
            // StbAccounts.
            case UserDetails:
                Logger.log("LOGIN: UserDetails...");

                if (Settings.isLoggedInByUser()) {
                    Logger.log("LOGIN: Fetching user detail.");

                    api.userDetail(
                            sessionTicket,
                            onUserDetailSuccess(),
                            onLoginFailure("userDetail"));
                } else {
                    Logger.log("LOGIN: User detail not found.");

                    performLoginStep(LoginState.StbAccounts);
                }
                break;

            case StbAccounts:
                Logger.log("LOGIN: StbAccounts...");

                // When not authenticated, the set-top-box steps are skipped and the chain
                // continues at CountryConfig after reporting StbAccounts as completed.
                if (Settings.isAuthenticated()) {
                    Logger.log("LOGIN: Fetching StbAccounts");

                    api.stbAccount(
                            sessionTicket,
                            stbAccountsSuccess(),
                            onSetTopBoxFailure()
                    );
                } else {
                    Log.w("AIB_FenroroApiManager", "LOGIN: StbAccount not available.");
                    sendCompletedStateToCallback();
                    loginState = LoginState.CountryConfig;
                    performLoginStep(LoginState.CountryConfig);
                }
                break;

            case StbEventsAndRules:
                Logger.log("LOGIN: Fetching StbEventsAndRules");

                // The request runs on the io scheduler and its results arrive on the Android main
                // thread, where the next step starts.
                Observable<Boolean> observable = api.updateEventAndRule()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

                // Emitted values are ignored; only completion or error moves the chain on.
                Action1<Boolean> onNext = result -> {
                };
                // An error is logged and the chain still continues at CountryConfig, but the
                // callback gets no completion or failure report for this step.
                Action1<Throwable> onError = throwable -> {
                    Logger.error("LOGIN: failed to fetch StbEventsAndRules: " + throwable.getMessage());
                    performLoginStep(LoginState.CountryConfig);
                };
                rx.functions.Action0 onCompleted = () -> {
                    Logger.log("LOGIN: finish fetching StbEventAndRules");
                    sendCompletedStateToCallback();
                    performLoginStep(LoginState.CountryConfig);
                };

                if (onNext == null) {
                    throw new IllegalArgumentException("onNext can not be null");
                }

                rx.internal.util.ActionSubscriber<Boolean> subscriber = new rx.internal.util.ActionSubscriber<>(onNext, onError, onCompleted);
                observable.subscribe(subscriber);
                break;

            case CountryConfig:
                // The response sets countryCode, which ChannelList and EPG send.
                Logger.log("LOGIN: Fetching country configuration");

                api.downloadCountryConfiguration(
                        sessionTicket,
                        onCountryConfigurationSuccess(),
                        onLoginFailure("downloadCountryConfiguration"));
                break;

            case MovieCategories:
                Logger.log("LOGIN: Fetching movie categories");

                // A failure here does not stop the chain; onMovieCategoriesFailure continues at
                // ChannelList.
                api.movieCategory(
                        kioskId,
                        onMovieCategorySuccess(),
                        onMovieCategoriesFailure());
                break;

            case ChannelList:
                Logger.log("LOGIN: Fetching channel list for countryCode " + countryCode);

                api.getChillStreams(
                        sessionTicket,
                        countryCode,
                        countryCode,
                        onChannelListSuccess(),
                        onLoginFailure("getChillStreams")
                );
                break;

            case EPG:
                Logger.log("LOGIN: Fetching Electronic Program Guide for channel list: " + channelIdList);

                api.getChillEPG(
                        channelIdList,
                        1,
                        countryCode,
                        0,
                        0,
                        onEpgSuccess(),
                        onLoginFailure("getChillEPG")
                );
                break;

            case SCHEDULE:
                // Truncated to the whole UTC hour. For example, at 14:37:12 UTC the base is 14:00,
                // the window starts at 11:00 and ends at 02:00 the next day, both sent as epoch
                // milliseconds.
                DateTime currentDate = new DateTime().withZone(DateTimeZone.UTC)
                        .withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);

                long startDateMs = currentDate.minusHours(3).getMillis();
                long endDateMs = currentDate.plusHours(12).getMillis();

                String fetchElectricProgramGuide =
                        "LOGIN: Fetching Detailed Electronic Program Guide: "
                                + startDateMs + ", " + endDateMs;

                Logger.log(fetchElectricProgramGuide);

                api.getTvSchedule(
                        partnerNumber,
                        channelIdList,
                        startDateMs,
                        endDateMs,
                        onScheduleSuccess(),
                        onLoginFailure("getTvSchedule")
                );
                break;
            case GetPlatform:
                // Platform detection uses the credentials for a user login and falls back to
                // detection by IP otherwise.
                if (Settings.isLoggedInByUser()) {
                    api.getPlatform(
                            this.username,
                            this.password,
                            onGetPlatformSuccess(),
                            onGetPlatformFailure()
                    );
                } else {
                    performLoginStep(LoginState.GetPlatformByIp);
                }
                break;
            case GetPlatformByIp:
                boolean isOnWiFi = NetworkState.connectionType(context) == NetworkState.ConnectionType.WIFI;
                // Detection by IP only runs over Wi-Fi without a user login; in every other case
                // login completes at once.
                if (!Settings.isLoggedInByUser() && isOnWiFi) {
                    api.getPlatformByIp(
                            onGetPlatformByIpSuccess(),
                            onGetPlatformFailure()
                    );
                } else {
                    loginState = LoginState.LoginComplete;
                    performLoginStep(LoginState.LoginComplete);
                }
                break;
            case LoginComplete:
                // Both platform failure listeners also end here, so platform errors still lead to
                // a LoginComplete report.
                sendCompletedStateToCallback();
                break;
        }
    }

    /**
     * Rebuilds the account list from the response instead of appending to it, copying each account
     * and its boxes; each box takes its parent account id. The chain then fetches events and
     * rules.
     */
    private Response.Listener<StbAccounts> stbAccountsSuccess() {
        return new Response.Listener<StbAccounts>() {
            @Override
            public void onResponse(StbAccounts response) {
                setTopBoxManager.stbAccounts = new ArrayList<>();
                for (StbAccounts.Value _value : response.value) {
                    StbAccount stbAccount = new StbAccount();
                    stbAccount.accountId = _value.accountId;
                    stbAccount.customerId = _value.customerId;
                    stbAccount.description = _value.description;
                    stbAccount.setTopBoxes = new ArrayList<>();
                    for (StbAccounts.Value.SetTopBox stb : _value.setTopBoxes) {
                        StbSetTopBox setTopBox = new StbSetTopBox();
                        setTopBox.accountId = stbAccount.accountId;
                        setTopBox.decoderId = stb.decoderId;
                        setTopBox.name = stb.name;
                        setTopBox.isOnline = stb.isOnline;
                        setTopBox.isRecordable = stb.isRecordable;
                        stbAccount.setTopBoxes.add(setTopBox);
                    }
                    setTopBoxManager.stbAccounts.add(stbAccount);
                }

                sendCompletedStateToCallback();
                performLoginStep(LoginState.StbEventsAndRules);
            }
        };
    }

    private Response.Listener<ChillAppConfiguration> onAppConfigSuccess(final String currentDeviceLang) {
        return new Response.Listener<ChillAppConfiguration>() {
            @Override
            public void onResponse(ChillAppConfiguration response) {
                // The language is recorded only on success, so a failed fetch is retried on the
                // next login.
                currentLanguage = currentDeviceLang;
                FenroroApplication.get().setLanguageMap(response.data.chillAppStringKeys);

                sendCompletedStateToCallback();
                performLoginStep(LoginState.KeepAliveInterval);
            }
        };
    }

    private Response.Listener<Keepaliveinterval> onKeepAliveIntervalSuccess() {
        return new Response.Listener<Keepaliveinterval>() {
            @Override
            public void onResponse(Keepaliveinterval response) {
                // For example, a value of 300 becomes 300000 ms, a five-minute timer.
                keepAliveInterval = response.getValue() * 1000L;

                Logger.log("LOGIN: Received keepAliveInterval " + keepAliveInterval);

                sendCompletedStateToCallback();
                performLoginStep(LoginState.KeepAlive);
            }
        };
    }

    /**
     * Ticks update msToNextKeepAlive once per second. When the timer finishes it sends a
     * keep-alive with the ticket held at that moment, and restarts itself on success, repeating
     * until a keep-alive fails or the timer is cancelled.
     */
    private void startKeepAliveTimer() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
        }

        msToNextKeepAlive = keepAliveInterval;

        keepAliveTimer = new CountDownTimer(keepAliveInterval, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                msToNextKeepAlive = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                msToNextKeepAlive = 0;
                // Needed because inside the nested listener "this" refers to the listener, not the
                // timer.
                final CountDownTimer cachedTimer = this;
                FenroroApplication.get().getFenroroApi().keepAlive(
                        sessionTicket,
                        new Response.Listener<Keepalive>() {

                            @Override
                            public void onResponse(Keepalive response) {
                                if (response.didSucceed() && response.value) {
                                    Logger.log("LOGIN KEEP ALIVE");
                                    // Between this restart and its first tick msToNextKeepAlive
                                    // stays zero, so a KeepAlive step in that gap makes a real
                                    // request.
                                    cachedTimer.start();
                                } else {
                                    Logger.log("LOGIN KEEP ALIVE RETURNED FALSE");
                                    // Session data is cleared and the timer is not restarted,
                                    // which stops the loop. The failure is reported with whatever
                                    // step loginState last held, for example LoginComplete.
                                    resetLoginInfo();
                                    sendFailureStateToCallback(null);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.log("LOGIN KEEP ALIVE FAILED");
                                resetLoginInfo();
                                sendFailureStateToCallback(error);
                            }

                        });
            }
        };

        keepAliveTimer.start();
    }

    private Response.Listener<Authentication> onAuthenticateSuccess() {
        return new Response.Listener<Authentication>() {
            @Override
            public void onResponse(Authentication response) {
                // Branches on credentials. With a user session already valid, the ticket is kept
                // and the token fetch is skipped; otherwise the new ticket from the response is
                // adopted, the timer restarted and a token fetched.
                if (username != null && password != null) {

                    // The status request is asynchronous, so the check below still uses the
                    // validity and Settings values from before its answer.
                    updateAuthenticationStatus();

                    if (isSessionTicketValid && Settings.isLoggedInByUser()) {
                        Logger.log("LOGIN: onLoginSuccessful(), valid sessionTicket = " + maskSecret(sessionTicket));
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.UserDetails);
                    } else {
                        sessionTicket = response.data.sessionTicket.identifier;

                        Logger.log("LOGIN: onLoginSuccessful(), new sessionTicket = " + maskSecret(sessionTicket));

                        // Asks again so that the status query uses the newly adopted ticket
                        // instead of the old one.
                        updateAuthenticationStatus();
                        startKeepAliveTimer();
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.GetToken);
                    }
                } else {
                    // No session data means an anonymous login by IP: ticket and token are
                    // cleared, and the token and user-detail steps are skipped.
                    if (response.data == null) {
                        Logger.log("LOGIN: login by IP, response = null");

                        startKeepAliveTimer();
                        sessionTicket = null;
                        sessionToken = null;
                        updateAuthenticationStatus();
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.StbAccounts);
                    } else if (sessionTicket == null) {
                        Logger.log("LOGIN: login by IP, session = null");

                        sessionTicket = response.data.sessionTicket.identifier;
                        updateAuthenticationStatus();
                        startKeepAliveTimer();
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.GetToken);
                    } else if (!isSessionTicketValid) {
                        Logger.log("LOGIN: login by IP, session != null, isSessionTicketValid = " + isSessionTicketValid);

                        sessionTicket = response.data.sessionTicket.identifier;
                        updateAuthenticationStatus();
                        startKeepAliveTimer();
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.GetToken);
                    } else {
                        Logger.log("LOGIN: login by IP, session != null, isSessionTicketValid = " + isSessionTicketValid);

                        updateAuthenticationStatus();
                        sendCompletedStateToCallback();
                        performLoginStep(LoginState.GetToken);
                    }
                }

                Logger.log("LOGIN: onAuthenticateSuccess() - New sessionTicket = " + maskSecret(sessionTicket));
            }
        };
    }

    private Response.Listener<GetToken> onGetTokenSuccess() {
        return new Response.Listener<GetToken>() {
            @Override
            public void onResponse(GetToken response) {
                // The token and user id come from the same response; UserDetails runs next and
                // skips its request unless a user is logged in.
                sessionToken = response.data.token;
                sessionUserId = response.data.userid;

                Logger.log("LOGIN: SessionTicket " + maskSecret(sessionTicket) + "," +
                        "  SessionToken" + maskSecret(sessionToken));

                sendCompletedStateToCallback();
                performLoginStep(LoginState.UserDetails);
            }
        };
    }

    private Response.Listener<User> onUserDetailSuccess() {
        return new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // For example, first name "Kari" and last name "Nord" give "Kari Nord"; the
                // partner number from user details replaces the previous one.
                userProperName = response.firstName + " " + response.lastName;
                partnerNumber = response.partnerNumber;

                Logger.log("LOGIN: Got proper name " + userProperName +
                        " with partnerNumber: " + partnerNumber);

                sendCompletedStateToCallback();
                performLoginStep(LoginState.StbAccounts);
            }
        };
    }

    private Response.Listener<CountryConfiguration> onCountryConfigurationSuccess() {
        return new Response.Listener<CountryConfiguration>() {
            @Override
            public void onResponse(CountryConfiguration response) {
                Settings.isScrollingEnabled = response.getData().getStrings().getTvScrollBackEnabled();
                countryCode = response.getData().getStrings().getCountryCode();
                kioskId = (int) response.getData().getStrings().getKioskId();
                // The default is updated for every login, so later resets fall back to this server
                // value.
                defaultPartnerNumber = response.getData().getStrings().getAnonymousPartnerId();

                // Only when both credentials are null is the partner number overridden; a user
                // login keeps the number from user details.
                if (username == null && password == null) {
                    Logger.log("LOGIN: overriding partnerNumber from: " + partnerNumber
                            + " to: " + defaultPartnerNumber);
                    // Read partnerNumber from anonymous login.
                    partnerNumber = response.getData().getStrings().getAnonymousPartnerId();
                }

                Logger.log("LOGIN: Setting defaultPartnerNumber: " + defaultPartnerNumber);

                sendCompletedStateToCallback();
                performLoginStep(LoginState.MovieCategories);
            }
        };
    }

    private Response.Listener<Categories> onMovieCategorySuccess() {
        return new Response.Listener<Categories>() {
            @Override
            public void onResponse(Categories response) {
                Logger.log("" + response.getMovieCategories());
                ArrayList<Categories.Data.Category> categoriesList = new ArrayList<>();

                // Every category is kept. Only those whose displayHint is "popupmenu" keep their
                // sub-list; all others get an empty one.
                for (Categories.Data.Category category : response.getMovieCategories()) {
                    if (!category.displayHint.equals("popupmenu")) {
                        category.categoryList = new ArrayList<>();
                    }
                    categoriesList.add(category);
                }

                Settings.vodCategories = categoriesList;

                sendCompletedStateToCallback();
                performLoginStep(LoginState.ChannelList);
            }
        };
    }

    private Response.Listener<GetChillStreams> onChannelListSuccess() {
        return new Response.Listener<GetChillStreams>() {
            @Override
            public void onResponse(GetChillStreams response) {
                // Shared through Settings, and the loop reads the same array back.
                Settings.channelArray = response.getData().getChillStreams();
                String idList = "";

                for (GetChillStreams.Data.ChillStreams stream : Settings.channelArray) {
                    // For example, ids 5 and 8 build ",5,8", and the substring drops the leading
                    // comma to give "5,8". An empty list leaves channelIdList unchanged.
                    idList += ",";
                    idList += stream.getId();
                }

                if (idList.length() >= 2) {
                    channelIdList = idList.substring(1);
                }

                sendCompletedStateToCallback();
                performLoginStep(LoginState.EPG);
            }
        };
    }

    private Response.Listener<GetChillEPG> onEpgSuccess() {
        return new Response.Listener<GetChillEPG>() {
            @Override
            public void onResponse(GetChillEPG response) {
                Settings.epgArray = response.tvChannel;

                sendCompletedStateToCallback();
                performLoginStep(LoginState.SCHEDULE);
            }
        };
    }

    private Response.Listener<TvSchedule> onScheduleSuccess() {
        return new Response.Listener<TvSchedule>() {
            @Override
            public void onResponse(TvSchedule response) {
                // A new list replaces the old one, so references already handed out keep the
                // previous schedule.
                scheduleProgramList = new ArrayList<>();

                for (TvSchedule.ScheduleList list : response.scheduleList)
                    scheduleProgramList.add(list);

                Logger.log("LOGIN: Fetching Detailed Electronic Program Guide completed... total: "
                        + scheduleProgramList.size());

                sendCompletedStateToCallback();
                performLoginStep(LoginState.GetPlatform);
            }
        };
    }

    private Response.Listener<GetPlatform> onGetPlatformSuccess() {
        return new Response.Listener<GetPlatform>() {
            @Override
            public void onResponse(GetPlatform response) {
                // Ends the chain here without another performLoginStep, so loginState is set by
                // hand for the report; the response body is not used.
                loginState = LoginState.LoginComplete;
                sendCompletedStateToCallback();
            }
        };
    }

    private Response.Listener<GetPlatformByIp> onGetPlatformByIpSuccess() {
        return new Response.Listener<GetPlatformByIp>() {
            @Override
            public void onResponse(GetPlatformByIp response) {
                loginState = LoginState.LoginComplete;
                sendCompletedStateToCallback();
                // The LoginComplete report comes first, then PlatformDetectionFailed when the
                // response names one particular platform.
                if (response.value != null && "HUAWEI".equals(response.value.platform) && loginAPICallback != null) {
                    loginAPICallback.PlatformDetectionFailed();
                }
            }
        };
    }

    private void sendCompletedStateToCallback() {
        if (this.loginAPICallback != null)
            loginAPICallback.LoginCallsCompleted(loginState);
    }

    /**
     * Reports the given state without touching loginState, which lets status checks report
     * SessionTicketStatus while a step is in progress.
     */
    private void sendCompletedStateToCallback(LoginState state) {
        if (this.loginAPICallback != null)
            loginAPICallback.LoginCallsCompleted(state);
    }

    private void sendFailureStateToCallback(VolleyError error) {
        // Uses loginState, which names the step that was running when the failure arrived.
        if (this.loginAPICallback != null)
            loginAPICallback.LoginCallsFailed(loginState, error);
    }

    /**
     * No next step is started, so the chain stops at the failed step. A failure tagged "loginAuth"
     * also starts handleFailedAuthentication after the report.
     */
    private Response.ErrorListener onLoginFailure(final String call) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(String.format("LOGIN Failure! %s, %s", call, error));

                sendFailureStateToCallback(error);
                if ("loginAuth".equals(call)) {
                    handleFailedAuthentication();
                }
            }
        };
    }

    /**
     * Reads the saved credentials, not the in-memory ones. When both are saved it logs out and
     * restarts from AppConfiguration once logout succeeds. Logout clears the in-memory credentials
     * and ticket, so the restart skips through the known steps to Authenticate and logs in by IP.
     */
    private void handleFailedAuthentication() {
        SharedPreferences settings = Settings.getPref(context);
        String username = settings.getString("user", null);
        String password = settings.getString("password", null);

        if (username != null && password != null) {
            Logger.log("Attempting to log out user because username/pw has probably changed.");
            doLogout(new FenroroAPICallback() {

                @Override
                public void LoginCallsFailed(LoginState state, VolleyError error) {
                    // no op
                }

                @Override
                public void LoginCallsCompleted(LoginState state) {
                    Logger.log("Sucessfully logged out, attempting to login from scratch.");
                    performLoginStep(LoginState.AppConfiguration);
                }

                @Override
                public void PlatformDetectionFailed() {

                }
            });
        }
    }

    private Response.ErrorListener onGetPlatformFailure() {
        Response.ErrorListener listener = new Response.ErrorListener() {
            // Reports LoginComplete instead of a failure.
            @Override
            public void onErrorResponse(VolleyError error) {
                // errors are ignored
                performLoginStep(LoginState.LoginComplete);
            }
        };

        return listener;
    }

    private Response.ErrorListener onSetTopBoxFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("onSetTopBoxFailure()");

                // Skips StbEventsAndRules and does not report the failure to the callback.
                performLoginStep(LoginState.CountryConfig);
            }
        };
    }

    private Response.ErrorListener onMovieCategoriesFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("onMovieCategoriesFailure()");

                // The categories kept in Settings remain whatever they were before, and the
                // failure is not reported.
                performLoginStep(LoginState.ChannelList);
            }
        };

    }

    /**
     * With a ticket the server is asked asynchronously and onStatusSuccess updates Settings later,
     * while a failed status request is reported through onLoginFailure. Without a ticket the
     * anonymous state and invalid flag are set immediately.
     */
    public void updateAuthenticationStatus() {
        if (this.sessionTicket != null) {
            FenroroApplication.get().getFenroroApi().loginStatus(
                    this.sessionTicket,
                    onStatusSuccess(),
                    onLoginFailure("loginStatus")
            );
        } else {
            Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;
            isSessionTicketValid = false;
            sendCompletedStateToCallback(LoginState.SessionTicketStatus);
        }
    }

    private Response.Listener<Status> onStatusSuccess() {
        return new Response.Listener<Status>() {
            @Override
            public void onResponse(Status response) {
                // Unknown values leave Settings unchanged. Only ANONYMOUS clears the validity
                // flag; for example, "AUTH_BY_IP" leaves it as it was.
                switch (response.value) {
                    case "AUTH_BY_IP":
                        Settings.authenticationState = Settings.AuthenticationState.AUTH_BY_IP;
                        break;

                    case "AUTH_BY_USERNAME":
                        Settings.authenticationState = Settings.AuthenticationState.AUTH_BY_USERNAME;
                        break;

                    case "ANONYMOUS":
                        Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;
                        isSessionTicketValid = false;
                        break;
                }

                sendCompletedStateToCallback(LoginState.SessionTicketStatus);
            }
        };

    }

    @Override
    public String getSessionTicket() {
        return sessionTicket;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public long getSessionUserId() {
        return sessionUserId;
    }

    /**
     * Without a context nothing is saved. The ticket is written under two keys, of which doLogin
     * reads only "sessionTicket". A null value removes its key, so doLogin then falls back to its
     * defaults. commit writes synchronously and its result is ignored.
     */
    public void saveSettingsToSharedPreferences(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = Settings.getPref(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("user", this.username);
        editor.putString("password", this.password);
        editor.putString("identifier", sessionTicket);
        editor.putString("sessionTicket", sessionTicket);
        editor.putString("sessionToken", sessionToken);
        editor.putString("countryCode", countryCode);
        editor.putString("userProperName", userProperName);
        editor.putLong("sessionUserID", sessionUserId);
        editor.putLong("partnerNumber", partnerNumber);
        editor.commit();
    }

    /**
     * Returns true for exactly four steps: EPG, SCHEDULE, MovieCategories and ChannelList.
     */
    public boolean loginStateIsAllowedToFail(LoginState state) {

        return (
                state.equals(LoginState.EPG) ||
                        state.equals(LoginState.SCHEDULE) ||
                        state.equals(LoginState.MovieCategories) ||
                        state.equals(LoginState.ChannelList)
        );
    }

    /**
     * Declaration order is not run order. performLoginStep runs AppConfiguration,
     * KeepAliveInterval, KeepAlive, Authenticate, GetToken, UserDetails, StbAccounts,
     * StbEventsAndRules, CountryConfig, MovieCategories, ChannelList, EPG, SCHEDULE, GetPlatform,
     * GetPlatformByIp and LoginComplete. SessionTicketStatus and LogoutComplete have no case there
     * and are only reported.
     */
    public static enum LoginState {
        AppConfiguration,
        KeepAliveInterval,
        KeepAlive,
        Authenticate,
        GetToken,
        UserDetails,
        CountryConfig,
        MovieCategories,
        ChannelList,
        EPG,
        SCHEDULE,
        StbAccounts,
        StbEventsAndRules,
        SessionTicketStatus,
        LogoutComplete,
        LoginComplete,
        GetPlatform,
        GetPlatformByIp
    }

    /**
     * LoginCallsCompleted can be called several times during one login, once per finished step and
     * for status checks. LoginCallsFailed carries the step that failed, and
     * PlatformDetectionFailed comes only from detection by IP.
     */
    public interface FenroroAPICallback {
        void LoginCallsFailed(LoginState state, VolleyError error);

        void LoginCallsCompleted(LoginState state);

        void PlatformDetectionFailed();
    }

}
