/*
 * Coordinates offline movie downloads. It watches connectivity, decides whether a download may
 * start, fetches movie details and request headers, and queues the movie stream and the cover
 * image for download. init must run first with an AppCompatActivity: it stores the context, which
 * later calls cast to get a FragmentManager, and it builds the service intent. Per-asset state
 * lives in AssetStatusHelper, whose busy, complete and downloading flags decide whether a start
 * goes ahead. DownloadManager holds queued requests and saved movie details, and FileManager
 * supplies the target files. Network changes, a finished file scan and the upgrade dialog all lead
 * back into startDownload.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import timber.log.Timber;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.FenroroAPI;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.KioskIdProvider;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.movieplanner.MovieDetails;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.events.InsufficientDiskSpaceEvent;
import no.fenroro.tvoveralt.businessLogic.exceptions.InsufficientStorageException;
import no.fenroro.tvoveralt.businessLogic.network.NetworkState;
import no.fenroro.tvoveralt.businessLogic.permission.PermissionManager;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupButton;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupContainer;
import no.fenroro.tvoveralt.userInterface.dialogs.popup.PopupDialog;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EstManager {

    @Inject
    AssetStatusHelper assetStatusHelper;
    @Inject
    FileManager fileManager;
    @Inject
    OkHttpClient client;
    @Inject
    DownloadManager downloadManager;
    @Inject
    KioskIdProvider kioskIdProvider;
    @Inject
    PermissionManager permissionManager;

    /**
     * Taken from the application when the object is built, so the application must already exist
     * at that point. It is the source of the movie detail request.
     */
    private FenroroAPI fenroroApi = FenroroApplication.get().getFenroroApi();
    /**
     * Built in init and passed to startService after each request is queued in startDownloadMovie.
     */
    private Intent serviceIntent;
    /**
     * Must be an AppCompatActivity, because startDownload, showErrorPopupDialog and
     * showUpgradeDialog all cast it to reach a FragmentManager.
     */
    private Context context;
    /**
     * Kept so that a repeated init can drop the previous connectivity subscription instead of
     * stacking listeners.
     */
    private rx.Subscription networkSubscription;

    public EstManager() {
        Injector.inject(this);
    }

    public void init(Context context) {
        this.context = context;
        this.serviceIntent = new Intent(context, DownloadService.class);
        ReactiveNetwork.create();
        // Unsubscribing first means a second init does not leave two listeners that would each
        // resume downloads on every change.
        if (networkSubscription != null)
            networkSubscription.unsubscribe();
        // Connectivity is watched on the io scheduler and delivered on the main thread, because
        // resumeAllDownloads can end up showing popups through the FragmentManager.
        networkSubscription = ReactiveNetwork.observeNetworkConnectivity(FenroroApplication.get().getBaseContext())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(networkEvent -> {
                            Timber.d("Connection changed. " + networkEvent.getState().name() + " " + networkEvent.getName());
                            int connectionType = networkEvent.getType();
                            // Resumes only when connected on wifi, or on mobile data when
                            // isAllow3G is set. For example, a TYPE_MOBILE event with isAllow3G
                            // false does nothing, while the same event with it true restarts every
                            // idle asset.
                            if (NetworkState.isConnected(context) && (connectionType == ConnectivityManager.TYPE_WIFI ||
                                    (connectionType == ConnectivityManager.TYPE_MOBILE && Settings.isAllow3G))
                            )
                                resumeAllDownloads();
                        }
                        ,
                        error -> {
                            error.printStackTrace();
                        }
                );
        // The isRegistered check keeps EventBus from rejecting a second registration when init
        // runs more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(InsufficientDiskSpaceEvent event) {
        showErrorPopupDialog(new Throwable(event.message));
    }

    /**
     * Restarts each asset that is not complete, not downloading and not busy, which includes
     * assets that failed earlier. Each one goes through the one-argument startDownload, so the
     * mobile-data policy is applied per asset.
     */
    private void resumeAllDownloads() {
        for (AssetStatus assetStatus : getAssetStatusHelper().getListOfAssetStatuses()) {
            if (!assetStatus.complete && !assetStatus.downloading && !assetStatus.busy) {
                startDownload(assetStatus.assetId);
            }
        }
    }

    /**
     * Applies the mobile-data policy, then delegates to the three-argument overload with
     * ExoDownloadIgnoreCurrentStatus set to false.
     */
    public void startDownload(final int assetId) {
        final FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // Only a MOBILE connection is checked against the settings; wifi and other types pass
        // straight through to the download.
        if (NetworkState.connectionType(context).equals(NetworkState.ConnectionType.MOBILE)) {
            String warningString = FenroroApplication.get().getFenroroString("WarningKey", null, 0);
            if (!Settings.isAllow3G) { // not allowed to use data usage
                // Cancels every queued request, not just this asset, and returns, so nothing
                // proceeds over mobile data until the setting is enabled.
                downloadManager.cancelAllRequest();
                PopupDialog
                        .newInstance(warningString, FenroroApplication.get().getFenroroString("Enable3GPromptKey", null, 0), false)
                        .show(fragmentManager, "popup");
                return;
            }
            // warn every time a download is started over the mobile network.
            if (Settings.isWarn) {
                // The warning does not block anything; the download still continues below.
                PopupDialog
                        .newInstance(warningString, FenroroApplication.get().getFenroroString("StreamingOver3GWarningKey", null, 0), false)
                        .show(fragmentManager, "popup");
            }
            Timber.d("Device is OK to download on mobile network - Resuming all downloads.");
        } else if (NetworkState.connectionType(context).equals(NetworkState.ConnectionType.WIFI)) {
            Timber.d("Device is on wifi-network - resuming all downloads.");
        }

        startDownload(assetId, fragmentManager, false);
    }

    /**
     * Once storage permission is settled, the status flags decide whether to skip the asset.
     * Otherwise the asset is marked busy and not failed, and its movie details are fetched and
     * turned into file downloads. ExoDownloadIgnoreCurrentStatus is only handed on to the
     * permission retry and does not change the checks here.
     */
    public void startDownload(final int assetId,final FragmentManager fragmentManager, final boolean ExoDownloadIgnoreCurrentStatus) {
        // When both checks return true, this call is stored as the permission result listener and
        // rerun with the same arguments later, so nothing is marked busy until then.
        if (permissionManager.isMarshmallowAndHigher() && permissionManager.checkSelfPermissionStorage()) {
            permissionManager.setPermissionResultListener(() -> startDownload(assetId, fragmentManager, ExoDownloadIgnoreCurrentStatus), null);
            permissionManager.requestStoragePermission();
        } else {
            Timber.d("startDownload(" + assetId + ")");
            AssetStatus assetStatus = null;
            String logTag = "EstManager";
            // A known asset is skipped when it is busy, complete or already downloading, checked
            // in that order. Only an idle asset is marked busy and carries on.
            if (assetStatusHelper.containsAssetId(assetId)) {
                assetStatus = assetStatusHelper.getAssetStatus(assetId);
                if (assetStatus.busy) {
                    Log.w(logTag, "startDownload() asset is busy");
                    return; // busy
                } else if (assetStatus.complete) {
                    Log.w(logTag, "startDownload() asset is complete");
                    return; // and complete;
                } else if (assetStatus.downloading) {
                    Log.w(logTag, "startDownload() asset is already downloading...");
                    return;
                } else {
                    Log.w(logTag, "startDownload() asset is ???");
                    assetStatusHelper.updateAssetBusy(assetStatus, true);
                }
            } else {
                // An unknown asset gets a fresh status, which is marked busy before it is
                // registered with the helper.
                assetStatus = new AssetStatus(assetId);
                assetStatusHelper.updateAssetBusy(assetStatus, true);
                assetStatusHelper.updateAssetStatus(assetStatus);
            }
            // Clears any failed flag left by an earlier attempt before this one starts.
            assetStatusHelper.updateAssetFailed(assetStatus, false);
            // Effectively final copy, so the error lambda can use it.
            AssetStatus finalAssetStatus = assetStatus;
            // Fetches the movie details for this kiosk, then chains prepareRequestHeader with the
            // shared OkHttpClient on the io scheduler. Results arrive on the main thread because
            // the error path may show a popup.
            fenroroApi.movieDetail(kioskIdProvider.get(), assetId)
                    .flatMap(data -> downloadManager.prepareRequestHeader(client, data))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                                // The details are saved first so that getMovieDetails, and through
                                // it deleteAssetId, can read the stream pointer id later.
                                downloadManager.saveMovieDetails(assetId, data);
                                // The manifest file is the download target. Its current length
                                // becomes the byte range in startDownloadMovie; for example, a
                                // newly created empty file gives 0.
                                File file = fileManager.createMpdManifestFileIfNeeded(assetId);
                                startDownloadCoverImage(assetId, data);
                                startDownloadMovie(assetId, data, file);
                            }
                            ,
                            error -> {

                                Timber.e("startDownload() error: " + error.getMessage());
                                // The asset is released and marked failed. Since
                                // resumeAllDownloads ignores the failed flag, the asset is tried
                                // again on the next qualifying connectivity change or scan.
                                assetStatusHelper.updateAssetBusy(finalAssetStatus, false);
                                assetStatusHelper.updateAssetFailed(finalAssetStatus, true);
                                // An out-of-storage error also drops the status entry when its
                                // exists flag is false, then shows the storage-full popup.
                                if (error instanceof InsufficientStorageException) {
                                    if (!assetStatusHelper.getAssetStatus(assetId).exists) {
                                        assetStatusHelper.removeAssetStatus(assetId);
                                    }
                                    showErrorPopupDialog(error);
                                }
                            }
                    );
        }
    }

    /**
     * Builds a request that writes the movie stream into the manifest file, carrying the title,
     * pointer id and video type from the stream details. It then queues the request in
     * DownloadManager and starts DownloadService.
     */
    private void startDownloadMovie(int assetId, MovieDetails.Data data, File file) {
        DownloadRequest request = new DownloadRequest.Builder(assetId, Uri.parse(data.getMovieStream().streamUrl), file)
                .setAssetName(data.title)
                .setByteRange(file.length())
                .setPointerId(String.valueOf(data.getMovieStream().pointerId))
                .setVideoType(String.valueOf(data.getMovieStream().videoType))
                .create();

        downloadManager.addRequest(request);
        context.startService(serviceIntent);
    }

    /**
     * The cover is fetched with Ion alongside the movie. Ion passes a null file on failure, and
     * that failure is only logged; it does not touch the asset status.
     */
    private void startDownloadCoverImage(int assetId, MovieDetails.Data data) {
        com.koushikdutta.ion.Ion.with(context)
                .load(data.coverImageUrl)
                .write(fileManager.createCoverImageFileIfNeeded(assetId))
                .setCallback((exception, file) -> {
                    if (file == null)
                        Timber.e("Failed to download coverImage: " + exception.getMessage());
                    else
                        Timber.d("Download coverImage: " + file.getAbsolutePath());
                });
    }

    /**
     * Shows the storage-full popup with the error message as its body. The callback treats button
     * id 0 as the action that opens the system internal storage settings; any other button only
     * closes the popup.
     */
    private void showErrorPopupDialog(Throwable error) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        PopupDialog popupDialog = PopupDialog.newInstance(context.getString(R.string.internalStorageFullHeader),
                error.getMessage(),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(context.getString(R.string.internalStorageFullShowStorage)));
                    add(new PopupButton(context.getString(R.string.resultBacktoOverview)));
                }}, new ArrayList<Integer>(), -1, false);
        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int buttonId) {
                if (buttonId == 0) {
                    ((AppCompatActivity) context).startActivityForResult(new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 0);
                }
            }

            @Override
            public void onClose() { }
        });
        popupDialog.show(fragmentManager, "popup");
    }

    /**
     * Offers to download again the assets that scanFiles removed. Choosing button id 0 calls the
     * one-argument startDownload for each id in turn, so the mobile-data checks run for every
     * asset.
     */
    private void showUpgradeDialog(List<Integer> removedAssets) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        PopupDialog popupDialog = PopupDialog.newInstance(null,
                context.getString(R.string.assetUpgradeRequiredMessage),
                new ArrayList<PopupContainer>() {{
                    add(new PopupButton(context.getString(R.string.downloadNow)));
                    add(new PopupButton(context.getString(R.string.resultBacktoOverview)));
                }}, new ArrayList<Integer>(), -1, false);
        popupDialog.setCallback(new PopupDialog.PopupDialogCallback() {
            @Override
            public void onButtonClicked(int buttonId) {
                if (buttonId == 0) {
                    for (Integer assetId : removedAssets)
                        startDownload(assetId);
                }
            }

            @Override
            public void onClose() { }
        });
        popupDialog.show(fragmentManager, "popup");
    }

    public void scanFiles() {
        scanFiles(false);
    }

    /**
     * First removes the assets returned by removeISMVAssets and offers to download them again,
     * then scans the remaining files and resumes idle downloads. The scan is nested in the first
     * subscriber so that it runs only after the removal finishes. An error in the removal step
     * skips the scan entirely.
     */
    public void scanFiles(boolean reAddProgressListeners) {
        assetStatusHelper.removeISMVAssets()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(removedAssets -> {
                    // An empty list shows no dialog.
                    if(removedAssets.size() > 0)
                        showUpgradeDialog(removedAssets);

                    assetStatusHelper.scanFiles(reAddProgressListeners)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(aVoid -> {
                                // Resuming after the scan means the statuses reflect what is on
                                // disk before idle assets are restarted.
                                resumeAllDownloads();
                                Timber.d("scanFiles() finished");
                            },
                            error -> {
                                Timber.e("scanFiles() failed.");
                                error.printStackTrace();
                            });
                    },
                error -> {
                    Timber.e("scanFiles() failed.");
                    error.printStackTrace();
                });
    }

    public void stopDownload(int assetId) {
        // Cancels the queued request and clears only the downloading flag; the busy and complete
        // flags stay as they are.
        downloadManager.cancelRequestId(assetId);
        AssetStatus assetStatus = assetStatusHelper.getAssetStatusMap().get(assetId);
        assetStatusHelper.updateAssetDownloading(assetStatus, false);
    }

    public void deleteAssetId(int assetId) {
        // The saved details are read first, because the license removal needs the stream pointer
        // id from them. After that come the queued request, the files on disk and the status
        // entry.
        MovieDetails.Data movieDetails = getMovieDetails(assetId);
        new ExoLicenseHelper(context, client).deleteLicenseForAsset(assetId, movieDetails.getMovieStream().pointerId);
        downloadManager.deleteRequestId(assetId);
        // The directory is deleted in the background, so files may still exist for a short time
        // after this method returns.
        fileManager.deleteAssetDirectory(assetId);
        assetStatusHelper.removeAssetStatus(assetId);
    }

    public AssetStatusHelper getAssetStatusHelper() {
        return assetStatusHelper;
    }

    public Integer[] getLatestAssetStatusList() {
        // Ids of every tracked asset, in the map's key-set order.
        return assetStatusHelper.getAssetStatusMap().keySet().toArray(new Integer[assetStatusHelper.getAssetStatusMap().size()]);
    }

    public FileManager getFileManager() { return fileManager; }

    public MovieDetails.Data getMovieDetails(int assetId) {
        return downloadManager.getMovieDetails(assetId);
    }
}
