package no.fenroro.tvoveralt.userInterface.widgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

import no.fenroro.tvoveralt.businessLogic.application.Injector;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Implemented by the hosting screen; the int arguments are the ids parsed from the link.
     */
    public interface WebViewClientCallback {
        void openTrailer(int assetId);
        void openAsset(int assetId);
        void openAssetNeedsLogin(int assetId);
        void openChannel(int channelId);
        void openChannel(int channelId, int timeStamp);
        void openLogin();
        void openLoginWithCallback();
        void upgradeIpAddress();
        void onPageFinished();
        void onPageError(int errorCode);
        void openLoginGoToMain();
    }

    /**
     * Starts empty, so the first finished page with a non-empty URL always counts as new.
     */
    private String currentUrl = "";
    private WebViewClientCallback webViewClientCallback;

    @Inject
    public CustomWebViewClient() {
        Injector.inject(this);
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The recorded URL only advances when a callback is set. Example: a recorded http address
        // ending in a slash and a finish on the same address without the slash strip to the same
        // text, so the finish is ignored.
        if (!this.stripUrl(this.currentUrl).equals(this.stripUrl(url)) && this.webViewClientCallback != null) {
            this.currentUrl = url;
            this.webViewClientCallback.onPageFinished();

            Timber.d("onPageFinished() " + view.getTitle());
        }
    }

    private String stripUrl(String url) {
        if (url.length() == 0) {
            return url;
        }

        // Strip the end slash
        if (url.charAt(url.length() - 1) == '/') {
            url = url.substring(0, url.length() - 1);
        }

        // Strip the protocol
        if (url.startsWith("http://")) {
            url = url.substring(7);
        }

        return url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Timber.e("onReceivedError() - errorCode: " + errorCode + " - failingUrl: " + failingUrl);

        if (this.webViewClientCallback != null) {
            this.webViewClientCallback.onPageError(errorCode);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoading(" + url + ")");
        boolean isOverriding = false;

        // Group 1 is the action word, and groups 2 and 3 are optional numbers: an openChannel link
        // with path /12/1500 calls openChannel(12, 1500), and a playAsset link with /77 calls
        // openAsset(77). Actions that take an id need group 2, since Integer.parseInt throws
        // NumberFormatException on a missing or out-of-range number.
        Pattern regex = Pattern.compile("altibox\\.(?:chill|vod)://(\\w+)(?:/(\\d+)?(?:/(\\d+)?)?)?");
        Matcher regexMatcher = regex.matcher(url);

        if (regexMatcher.find()) {
            String actionName = regexMatcher.group(1);

            Timber.d("shouldOverrideUrlLoading: " + regexMatcher.group(1) + " / " + regexMatcher.group(2));

            if (actionName.equals("openChannel")) {
                isOverriding = true;
                int channelId = Integer.parseInt(regexMatcher.group(2));

                // Group 3 is only present when the link carries a second number after the channel
                // id.
                if (regexMatcher.group(3) != null) {
                    Timber.d("has timer: " + regexMatcher.group(3));
                    int timeStamp = Integer.parseInt(regexMatcher.group(3));
                    this.webViewClientCallback.openChannel(channelId, timeStamp);
                } else {
                    this.webViewClientCallback.openChannel(channelId);
                }
            } else if (actionName.equals("playTrailer")) {
                isOverriding = true;
                int assetId = Integer.parseInt(regexMatcher.group(2));
                this.webViewClientCallback.openTrailer(assetId);
            } else if (actionName.equals("playAssetNeedsLogin")) {
                isOverriding = true;
                int assetId = Integer.parseInt(regexMatcher.group(2));
                this.webViewClientCallback.openAssetNeedsLogin(assetId);
            } else if (actionName.equals("playAsset")) {
                isOverriding = true;
                int assetId = Integer.parseInt(regexMatcher.group(2));
                this.webViewClientCallback.openAsset(assetId);
            } else if (actionName.equals("pushWebView")) {
                isOverriding = true;
                // CustomWebView.loadUrl takes the page out of the url parameter.
                view.loadUrl(url);
            }
        }

        // Unknown actions fall through to the plain URL checks
        if (isOverriding) {
            // Returning true tells WebView the app has handled the link, so it does not load it
            // itself.
            return true;
        }

        // "//login-with-callback" also contains "//login", so it has to be tested first; all these
        // markers match anywhere in the URL.
        if (url.contains("//login-with-callback")) {
            isOverriding = true;
            this.webViewClientCallback.openLoginWithCallback();
        } else if (url.contains("//login")) {
            isOverriding = true;
            this.webViewClientCallback.openLogin();
        } else if (url.contains("//upgrade")) {
            isOverriding = true;
            this.webViewClientCallback.upgradeIpAddress();
        } else if (url.contains("//promptLogin")) {
            isOverriding = true;
            this.webViewClientCallback.openLoginGoToMain();
        }

        // False leaves the link to WebView's normal loading.
        return isOverriding;
    }

    /**
     * Must be set before the page can trigger an override, because shouldOverrideUrlLoading calls
     * it without a null check; onPageFinished and onReceivedError skip a null callback.
     */
    public void setCallback(WebViewClientCallback callback) {
        this.webViewClientCallback = callback;
    }
}
