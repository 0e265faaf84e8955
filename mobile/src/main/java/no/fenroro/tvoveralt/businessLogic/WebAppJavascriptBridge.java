/*
 * Exposes methods that JavaScript running in a WebView can call. Two methods return asset statuses
 * from EstManager as JSON built by Gson, and four others start, stop or delete downloads. Asset
 * ids arrive as strings and are parsed with Integer.parseInt, which throws NumberFormatException
 * on non-numeric input. estManager is set by field injection after construction.
 */
package no.fenroro.tvoveralt.businessLogic;

import timber.log.Timber;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.est.AssetStatus;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;

public class WebAppJavascriptBridge {

    private Context context;
    private Gson gson;

    /**
     * Assigned only after the constructor returns, so the constructor cannot use it.
     */
    @Inject EstManager estManager;

    @Inject
    public WebAppJavascriptBridge(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    @JavascriptInterface
    public String getAllActiveAssets() {
        List<AssetStatus> listOfAssetStatuses = estManager.getAssetStatusHelper().getListOfAssetStatuses();
        return gson.toJson(listOfAssetStatuses);
    }

    @JavascriptInterface
    public String getAsset(String assetId)  {
        AssetStatus assetStatus = estManager.getAssetStatusHelper().getAssetStatus(Integer.parseInt(assetId));
        // Sets readyToView on the returned status before it is serialised, so the JSON always
        // reports it as true.
        assetStatus.readyToView = true;
        return gson.toJson(assetStatus);
    }

    @JavascriptInterface
    public void startDownload(String assetId) {
        Timber.d(String.format("startDownload(assetId: %s)", assetId));
        estManager.startDownload(Integer.parseInt(assetId));
    }

    @JavascriptInterface
    public void pauseDownload(String assetId) {
        Timber.d(String.format("pauseDownload(assetId: %s)", assetId));
        // Pausing is carried out as a stop of the download.
        estManager.stopDownload(Integer.parseInt(assetId));
    }

    @JavascriptInterface
    public void resumeDownload(String assetId) {
        Timber.d(String.format("resumeDownload(assetId: %s)", assetId));
        // Resuming makes the same call as startDownload.
        estManager.startDownload(Integer.parseInt(assetId));
    }

    @JavascriptInterface
    public void deleteDownload(String assetId) {
        Timber.d(String.format("deleteDownload(assetId: %s)", assetId));
        estManager.deleteAssetId(Integer.parseInt(assetId));
    }

}
