/*
 * Shows the web app in a CustomWebView and answers the page's requests to play channels, trailers
 * and assets, to log in and to refresh its state. The constructor injects the services, and
 * onCreateView binds the views. It then wires customWebViewClient with this fragment as callback
 * and exposes webAppJavascriptBridge to page scripts. Finally it restores saved WebView state or
 * loads currentURL. The client's callbacks land in the open methods: playback goes through Intents
 * to the player activities, guarded by isPlayingVideo, and logins show a LogInDialog whose success
 * path regenerates the cookie and calls back into page JavaScript. currentURL is shared by
 * loading, reloading, going back and cookie generation.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;

import timber.log.Timber;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.WebAppJavascriptBridge;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;
import no.fenroro.tvoveralt.businessLogic.models.parentalGuidance.AgeRestrictionModel;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.userInterface.BaseActivity;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.ConfirmDialog;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.VodPlayerActivity;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebView;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebViewClient;

public class WebViewFragment extends BaseFragment implements CustomWebViewClient.WebViewClientCallback
{
    /**
     * The URL most recently loaded or navigated to; it starts empty, is replaced by the
     * "custom_url" argument in onCreate, and is reused for cookies and reloads.
     */
    protected String currentURL = "";

    /**
     * Injected fields are not private because WebViewFragment$$InjectAdapter assigns them
     * directly.
     */
    @Inject
    protected WebAppJavascriptBridge webAppJavascriptBridge;
    @Inject
    protected CustomWebViewClient customWebViewClient;
    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbind, which is what
     * needsToBeRecreated tests.
     */
    @BindView(R.id.web_view)
    protected CustomWebView webView;
    @BindView(R.id.retry_view)
    View retryView;

    @Inject
    protected AgeRestrictionModel ageRestrictionModel;

    @Inject
    EstManager estManager;
    @Inject
    PermissionManager permissionManager;

    private Unbinder unbinder;
    /**
     * Blocks a second player launch until onResume clears it, so repeated requests from the page
     * start at most one player activity.
     */
    private boolean isPlayingVideo = false;

    @Inject
    public WebViewFragment()
    {
        setFragmentName("WebViewFragment");
        // Fields are injected here, before onCreate or onCreateView reads them.
        Injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // A missing key gives the empty default, and without arguments currentURL keeps its
            // empty start value.
            currentURL = getArguments().getString("custom_url", "");
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // A retained instance keeps currentURL and the injected objects across configuration
        // changes; only the view is rebuilt.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The client gets this callback and the URL before it is attached to the WebView, so the
        // first load already reports back here.
        customWebViewClient.setCallback(this);
        customWebViewClient.setCurrentUrl(currentURL);

        webView.setWebViewClient(customWebViewClient);
        // Page scripts reach the bridge under the name TVOveralt.
        webView.addJavascriptInterface(webAppJavascriptBridge, "TVOveralt");

        //Restore saved WebView state
        if (savedInstanceState != null)
        {
            // With a saved bundle the WebView's history is restored instead of loading currentURL
            // again.
            webView.restoreState(savedInstanceState);
        }
        else
        {
            openUrl(currentURL);
        }

        Timber.d("onCreateView() - currentURL: " + currentURL);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unbinding sets webView and retryView to null, which is why later callbacks check webView
        // before use.
        unbinder.unbind();
    }

    @Override
    public boolean needsToBeRecreated()
    {
        // True once onDestroyView has unbound the views and webView has been cleared.
        return webView == null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        //Save WebView state
        if (webView != null)
        {
            // Skipped when the view is gone, since unbind has set webView to null.
            webView.saveState(outState);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (getActivity() != null && webView != null)
        {
            // Each resume re-enables playback launches, for example after a player activity
            // started here has closed.
            isPlayingVideo = false;

            // Pushes the cookie and asks the page to refresh its upgraded state on every resume
            // while the view exists.
            upgradedIp();
        }
    }

//
// CustomWebViewClient.WebViewClientCallback interface methods:
//

    @Override
    public void onPageFinished()
    {
        // The callback can arrive after the fragment is detached or its view unbound, and then
        // there is no activity or WebView to update.
        if (getActivity() == null || webView == null || !isAdded() || isDetached())
        {
            Timber.d("onPageFinished(): Activity is no longer attached -> return");

            return;
        }

        // If no network connection:
        if (!NetworkState.isConnected(getActivity()))
        {
            // Only the offline case sets a title; online the title is left as it is, and the host
            // activity must extend BaseActivity for the cast below.
            String title = "Offline";

            ((BaseActivity) getActivity()).setActionBarTitle(title);
        }
    }

    @Override
    public void onPageError(int errorCode)
    {
        //No user feedback
    }

//
// Open methods:
//

    @Override
    public void openChannel(int id)
    {
        Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
        // The player reads the channel id from this extra; the two-argument overload also passes
        // the EPG id as the program start.
        intent.putExtra("no.fenroro.titanium.player.intent.channel.id", id);

        getActivity().startActivity(intent);
    }

    @Override
    public void openChannel(int id, int epgId)
    {
        Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
        intent.putExtra("no.fenroro.titanium.player.intent.channel.id", id);
        intent.putExtra("no.fenroro.titanium.player.intent.channel.program.start", epgId);

        getActivity().startActivity(intent);
    }

    @Override
    public void openTrailer(int id)
    {
        // Uses the current activity, which may be null; openTrailer then logs and returns.
        openTrailer(getActivity(), id);
    }

    public void openTrailer(Activity activity, int assetId)
    {
        if (isPlayingVideo)
        {
            return;
        }

        if (activity == null)
        {
            Timber.e("openTrailer() Activity is null.");
            return;
        }

        // Set before starting the activity, so any further request that arrives before onResume is
        // ignored.
        isPlayingVideo = true;
        Intent intent = new Intent(activity, VodPlayerActivity.class);
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", assetId);
        // isTrailer true marks the id as a trailer; openAsset sends false for full assets.
        intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", true);
        activity.startActivity(intent);
    }

    @Override
    public void openAsset(int id)
    {
        // A full asset first has its details fetched so its age rating can be checked.
        openAssetWithAgeRestriction(getActivity(), id);
    }

    public void openAssetWithAgeRestriction(Activity activity, int id)
    {
        // The request is asynchronous: the success listener decides whether to ask for
        // confirmation, and a failure is only logged, so nothing opens.
        FenroroApplication.get().getFenroroApi().movieDetail(
                FenroroApiManager.getInstance().kioskId,
                id,
                onMovieDetailSuccessful(activity, id),
                onMovieDetailFailure());
    }

    private Response.ErrorListener onMovieDetailFailure()
    {
        return error -> Timber.d("onMovieDetailFailure() " + error);
    }

    private Response.Listener<MovieDetails> onMovieDetailSuccessful(Activity activity, int id)
    {
        // The cast happens when the listener is built, not when the response arrives, so the
        // activity must be a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) activity;
        Timber.d("onMovieDetailSuccessful() ");

        return response ->
        {

                // Example: a rating of "15" against a limit of 12 is greater and shows the confirm
                // dialog, while "12" is not greater and opens directly; the rating string must
                // parse as an integer.
                int ageRestriction = ageRestrictionModel.getRestriction().age;

                if (Integer.parseInt(response.data.rating) > ageRestriction)
                {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(activity.getString(R.string.asset_confirm_dialog_upper), activity.getString(R.string.asset_confirm_dialog_lower), activity.getString(R.string.asset_confirm_dialog_button));
                    dialog.setCallback(new ConfirmDialog.ConfirmDialogCallback()
                    {
                        @Override
                        public void success()
                        {
                            Timber.d("onMovieDetailSuccessful(): Confirmation: success()");
                            dialog.dismiss();

                            // Confirming dismisses the dialog and starts playback; failed and
                            // cancel leave the asset unopened.
                            openAsset(activity, id);
                        }

                        @Override
                        public void failed()
                        {
                            //Nothing to be done here.
                        }

                        @Override
                        public void cancel()
                        {
                            //Nothing to be done here.
                        }
                    });
                    dialog.show(baseActivity.getSupportFragmentManager(), "age_restriction");
                }
                else
                {
                    openAsset(activity, id);
                }
        };
    }

    @Override
    public void openAssetNeedsLogin(int id)
    {
        // This dialog does not refresh the WebView itself; on success the page is told about the
        // login and the asset goes through the age check.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        LogInDialog dialog = new LogInDialog();
        dialog.setRefreshWebView(false);
        dialog.setLoginCallback(new LogInDialog.LoginCallback()
        {
            @Override
            public void success()
            {
                // The cookie for currentURL is regenerated before the script call runs.
                webView.generateCookie(currentURL);
                webView.loadUrl("javascript:window.fenroro.isAuthenticated()");

                openAssetWithAgeRestriction(getActivity(), id);
            }

            @Override
            public void failed()
            {
                // failed and cancel both end here and do nothing.
                cancel();
            }

            @Override
            public void cancel()
            {
                //Not in use.
            }
        });
        dialog.show(manager, "login_dialog");
    }

    public void openAsset(Activity activity, int id)
    {
        if (isPlayingVideo)
        {
            return;
        }

        if (activity == null)
        {
            Timber.e("openAsset() Activity is null.");
            return;
        }

        // When both checks return true, playback waits: the listener re-enters openAsset after the
        // permission result and the request is sent, while isPlayingVideo stays false.
        if (permissionManager.isMarshmallowAndHigher() && permissionManager.checkSelfPhonePermission())
        {
            permissionManager.setPermissionResultListener(() -> openAsset(activity, id), null);
            permissionManager.requestPhonePermission();
        }
        else
        {
            isPlayingVideo = true;
            Intent intent = new Intent(activity, VodPlayerActivity.class);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.id", id);
            intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isTrailer", false);

            // A status that is complete and ready to view adds the isOffline extra; a null status,
            // or one not complete or not ready, leaves it unset.
            AssetStatus status = estManager.getAssetStatusHelper().getAssetStatus(id);

            if(status != null && status.complete && status.readyToView)
            {
                Timber.d("hasMovie... setting isOffline true.");
                intent.putExtra("no.fenroro.titanium.player.intent.fenroro.isOffline", true);
            }

            activity.startActivity(intent);
        }
    }

    @Override
    public void openLoginWithCallback()
    {
        Timber.d("openLoginWithCallback()");

        FragmentManager manager = getActivity().getSupportFragmentManager();
        LogInDialog dialog = new LogInDialog();
        // Success runs openLoginCallback, which asks the page for its upgraded state rather than
        // its authenticated state.
        dialog.setRefreshWebView(false);
        dialog.setLoginCallback(openLoginCallback());
        dialog.show(manager, "login_dialog");
    }

    @Override
    public void upgradeIpAddress()
    {
        Timber.d("upgradeIpAddress()");

        FragmentManager manager = getActivity().getSupportFragmentManager();
        LogInDialog dialog = new LogInDialog();
        dialog.setRefreshWebView(false);
        // Same dialog setup as openLoginWithCallback; only the logged text of the success callback
        // differs.
        dialog.setLoginCallback(upgradeLoginCallback());
        dialog.show(manager, "login_dialog");
    }

    private LogInDialog.LoginCallback upgradeLoginCallback()
    {
        return new LogInDialog.LoginCallback()
        {
            @Override
            public void success()
            {
                Timber.d("upgradeIpAddress() - success");
                webView.generateCookie(currentURL);
                // Same cookie-then-script order as upgradedIp.
                webView.loadUrl("javascript:window.fenroro.isUpgraded()");
            }

            @Override
            public void failed()
            {
                cancel();
            }

            @Override
            public void cancel()
            {
                //Not in use
            }
        };
    }

    /**
     * Called from onResume to refresh the upgraded state in the web app.
     */
    public void upgradedIp()
    {
        Timber.d("upgradedIp()");
        // Called from onResume only when webView is non-null, since it dereferences webView
        // without a check.
        webView.generateCookie(currentURL);
        webView.loadUrl("javascript:window.fenroro.isUpgraded()");
    }

    @Override
    public void openLogin()
    {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        LogInDialog dialog = new LogInDialog();
        // This dialog keeps its default WebView refresh setting, while the other login entry
        // points turn it off.
        dialog.setLoginCallback(new LogInDialog.LoginCallback()
        {
            @Override
            public void success()
            {
                webView.generateCookie(currentURL);
                webView.loadUrl("javascript:window.fenroro.isAuthenticated()");
            }

            @Override
            public void failed()
            {
                cancel();
            }

            @Override
            public void cancel()
            {
                //Not in use.
            }
        });
        dialog.show(manager, "login_dialog");
    }

    @Override
    public void openLoginGoToMain()
    {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        LogInDialog dialog = new LogInDialog();
        dialog.setLoginCallback(new LogInDialog.LoginCallback()
        {
            // Success closes the drawer and returns to the start page, and the host must be a
            // MainActivity for these casts.
            @Override
            public void success()
            {
                ((MainActivity) getActivity()).closeNavigationDrawer();
                ((MainActivity) getActivity()).removeAllFragmentsExceptStartpage();
            }

            @Override
            public void failed()
            {
                cancel();
            }

            @Override
            public void cancel()
            {
                //Not in use.
            }
        });
        dialog.show(manager, "login_dialog");
    }

    private LogInDialog.LoginCallback openLoginCallback()
    {
        return new LogInDialog.LoginCallback()
        {
            @Override
            public void success()
            {
                Timber.d("openLoginWithCallback() - success");
                webView.generateCookie(currentURL);
                webView.loadUrl("javascript:window.fenroro.isUpgraded()");
            }

            @Override
            public void failed()
            {
                cancel();
            }

            @Override
            public void cancel()
            {
                //Not in use
            }
        };
    }

    public void openUrl(final String jsUrl, final String url)
    {
        Timber.d("openUrl(javascript: " + jsUrl + ", url:" + url + ")");

        // The load in progress is stopped, then currentURL is updated at once, so reloads and
        // cookies use the new URL even before the posted block runs.
        webView.stopLoading();

        currentURL = url;

        getActivity().runOnUiThread(() ->
        {
            webView.generateCookie(currentURL);
            // The JavaScript URL is used only when online and non-empty; offline, or when called
            // through openUrl(url), the plain url loads.
            if (NetworkState.isConnected(getActivity()) && !jsUrl.isEmpty())
            {
                webView.loadUrl(jsUrl);
            }
            else
            {
                webView.loadUrl(url);
            }
        });
    }

    public void openUrl(final String url)
    {
        openUrl("", url);
    }

//
// Navigation
//

    public boolean canGoBack()
    {
        return webView.canGoBack();
    }

    public void goBack()
    {
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        // Reads the entry one before the current index, the page goBack lands on, so currentURL
        // stays in step with the WebView.
        currentURL = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();

        webView.goBack();

        Timber.d(String.format("goBack(%s)", currentURL));
    }

    public void reload()
    {
        // reload and the retry button both end in forceReload.
        forceReload();
    }

    public void forceReload()
    {
        Timber.d("forceReload()");

        // Nothing happens once the view is unbound.
        if (webView != null)
        {
            webView.stopLoading();

            getActivity().runOnUiThread(() ->
            {
                webView.generateCookie(currentURL);
                // Reloads by loading currentURL again after refreshing its cookie, instead of
                // calling WebView.reload.
                webView.loadUrl(currentURL);
            });
        }
    }

    @OnClick({R.id.retry_button})
    public void retryButton()
    {
        reload();
    }
}
