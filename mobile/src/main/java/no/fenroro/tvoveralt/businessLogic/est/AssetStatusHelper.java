/*
 * Keeps an in-memory map from asset id to AssetStatus and rebuilds it from the asset directories
 * on disk. Each asset lives in a directory named by its numeric id. scanFiles reads the .mpd
 * manifest there, skips assets still held by the download manager, and takes readiness and expiry
 * from the license helper. The update methods are synchronized; each changes the given status
 * object and stores it under its id, so callers share the instances the map holds. The returned
 * Observables do their work only when subscribed.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

import com.google.gson.Gson;

import timber.log.Timber;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoLicenseHelper;

import org.joda.time.DateTime;

public class AssetStatusHelper {

	@Inject
	DownloadManager downloadManager;

	@Inject
	FileManager fileManager;

	@Inject
	ExoLicenseHelper exoLicenseHelper;

	private Context context;

	private Map<Integer, AssetStatus> assetStatusMap;

	public AssetStatusHelper(Context context) {
		this.context = context;
		assetStatusMap = new HashMap<>();
		Injector.inject(this);
	}

	public synchronized void updateAssetStatus(AssetStatus assetStatus) {
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetDownloading(AssetStatus assetStatus, boolean downloading) {
		assetStatus.downloading = downloading;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetFailed(AssetStatus assetStatus, boolean failed) {
		assetStatus.failed = failed;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetCompleted(AssetStatus assetStatus, boolean completed) {
		if (completed) {
			// Ensure asset status is not downloading when completed
			assetStatus.downloading = false;
		}
		assetStatus.complete = completed;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetDownloadedBytes(AssetStatus assetStatus, long downloadedBytes) {
		assetStatus.downloadedBytes = downloadedBytes;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetBusy(AssetStatus assetStatus, boolean busy) {
		assetStatus.busy = busy;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	public synchronized void updateAssetExist(AssetStatus assetStatus, boolean exist) {
		assetStatus.exists = exist;
		assetStatusMap.put(assetStatus.assetId, assetStatus);
	}

	/**
	 * An unknown id yields a fresh status with every flag false, including busy. That status is
	 * not stored in the map, so changes to it are lost unless it is passed to an update method.
	 */
	public synchronized AssetStatus getAssetStatus(int assetId) {

		if (assetStatusMap.containsKey(assetId)) {
			return assetStatusMap.get(assetId);
		}

		return new AssetStatus(assetId, false, false, false, false, false, 0, 0, 0, 0);
	}

	/**
	 * Returns a new list of the map's current values, so later map changes do not alter the list;
	 * the status objects themselves are still shared.
	 */
	public synchronized List<AssetStatus> getListOfAssetStatuses() {

		List<AssetStatus> assetStatusesList = new ArrayList<>();

		for (int assetId : assetStatusMap.keySet()) {
			assetStatusesList.add(assetStatusMap.get(assetId));
		}

		return assetStatusesList;
	}

	public void removeAssetStatus(int assetId) {
		assetStatusMap.remove(assetId);
	}

	public boolean containsAssetId(int assetId) {
		return assetStatusMap.containsKey(assetId);
	}

	/**
	 * Walks each child of the asset root and deletes any folder that holds an entry whose name
	 * contains ".ismv". It emits the ids of the deleted folders as one list. Folder names must
	 * parse as integers, because the id is read from the folder name with Integer.parseInt.
	 */
	public Observable<List<Integer>> removeISMVAssets(){

		return Observable.create(new Observable.OnSubscribe<List<Integer>>() {
			@Override
			public void call(Subscriber<? super List<Integer>> subscriber) {
				List<Integer> ids = new ArrayList<Integer>();

				File rootDir = fileManager.getDirectoryForAssets();
				for (File f : rootDir.listFiles()) {
					// Folder for one asset containing .ismv instead of .mpd
					if(f.listFiles() != null) {
						for (File child : f.listFiles()) {
							if (child.getName().contains(".ismv")) {
								// The id below comes only from the folder name, so deleting first
								// does not affect it. The break stops after the first match, so
								// each folder is counted once.
								deleteRecursive(f);
								Timber.d("Deleted asset dir %s containing smoothstreaming files", f.getName());
								int id = Integer.parseInt(child.getParentFile().getName());
								ids.add(new Integer(id));
								break;
							}
						}
					}
				}

				subscriber.onNext(ids);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Looks for asset files on disk and refreshes the asset status map with the values
	 * found on disk, the download manager and the license helper
	 */
	private Observable<Boolean> scanFiles() {

		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {

				long then = System.currentTimeMillis();

				File rootDir = fileManager.getDirectoryForAssets();
				for (File f : rootDir.listFiles()) {
					File[] mpdFiles = f.listFiles(new MpdFileFilter());
					if (mpdFiles != null) {
						for (File mpdFile : mpdFiles) {
							// Repeats the filter's check. Only the first .mpd in each directory is
							// handled, since every branch below ends with break.
							if (mpdFile.getName().endsWith(".mpd")) {

								int assetId = Integer.parseInt(mpdFile.getParentFile().getName());

								DownloadRequest downloadRequest = downloadManager.getDownloadRequest(assetId);
								// Assets still in the download queue keep whatever status the
								// download path gives them.
								if (downloadRequest != null) {
									Timber.i(String.format("scanFiles() found %d, but was already added in DownloadQueue", assetId));
									break;
								}

								// A known asset keeps its progress flags; only license readiness
								// and expiry are refreshed.
								if (assetStatusMap.containsKey(assetId)) {
									Timber.i(String.format("scanFiles() found %d in AssetStatusMap", assetId));

									AssetStatus assetStatus = assetStatusMap.get(assetId);

									if (exoLicenseHelper.hasLicenseForAsset(assetId)) {
										assetStatus.readyToView = true;
										assetStatus.expireEpochTime = exoLicenseHelper.getTimeConstrainedRightEpochEndTime(assetId);
									} else {
										assetStatus.readyToView = false;
										assetStatus.expireEpochTime = -1;
									}

									Timber.i(String.format("scanFiles() updated %d in AssetStatusMap with readyToView: %s, expireTime: %s", assetId, assetStatus.readyToView, assetStatus.expireEpochTime));
									assetStatusMap.put(assetId, assetStatus);
									break;
								}

								// The single-argument constructor starts busy, so busy is cleared
								// below once the on-disk state is known.
								AssetStatus assetStatus = new AssetStatus(assetId);

								assetStatus.exists = true;
								// downloadedBytes is set to the total size of every file under the
								// asset directory, manifest included.
								assetStatus.downloadedBytes = getDirectorySizeRecursive(mpdFile.getParentFile());
								assetStatus.totalBytes = downloadManager.getTotalFileSize(assetId);

								// A complete.dat file in the asset directory is what marks a
								// finished download here.
								File completeDatFile = new File(mpdFile.getParentFile() + "/" + "complete.dat");
								if (completeDatFile.exists()) {
									assetStatus.complete = true;
								}
								assetStatus.downloading = false;
								assetStatus.busy = false;

								if (exoLicenseHelper.hasLicenseForAsset(assetId)) {
									assetStatus.readyToView = true;
									assetStatus.expireEpochTime = exoLicenseHelper.getTimeConstrainedRightEpochEndTime(assetId);
								} else {
									assetStatus.readyToView = false;
									assetStatus.expireEpochTime = -1;
								}

								Timber.i(String.format("scanFiles() updated %d in AssetStatusMap with readyToView: %s, expireTime: %s", assetId, assetStatus.readyToView, assetStatus.expireEpochTime));
								assetStatusMap.put(assetId, assetStatus);
								Timber.i("scanFiles() found: " + new Gson().toJson(assetStatus));
								break;
							}
						}
					}
				}
				Timber.d("Directory scan took %d milliseconds", System.currentTimeMillis() - then);
				// Emits a single true once all directories have been processed.
				subscriber.onNext(true);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Children are deleted first because File.delete removes a directory only when it is empty.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}

	/**
	 * Sums file lengths at every depth below dir.
	 */
	public long getDirectorySizeRecursive(File dir) {
		long size = 0;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				size += file.length();
			} else
				size += getDirectorySizeRecursive(file);
		}
		return size;
	}

	/**
	 * The map is cleared at call time, before subscription. It stays empty until the returned
	 * Observable is subscribed and the scan runs.
	 */
	public Observable<Boolean> scanFiles(boolean removeCurrent) {
		if (removeCurrent) {
			clearAssets();
		}
		return scanFiles();
	}

	private void clearAssets() {
		assetStatusMap.clear();
	}

	/**
	 * Returns the live map, not a copy; changes made through it bypass the synchronized methods.
	 */
	public Map<Integer, AssetStatus> getAssetStatusMap() {
		return assetStatusMap;
	}

	/**
	 * Emits false when the license helper returns -1 for the end time. Otherwise it emits whether
	 * that end time, read as epoch milliseconds, is still in the future.
	 */
	public Observable<Boolean> hasRights(final int assetId) {

		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {

				long endTime = exoLicenseHelper.getTimeConstrainedRightEpochEndTime(assetId);
				if (endTime == -1) {
					subscriber.onNext(false);
				} else {
					DateTime parsedEndTime = new DateTime(endTime);
					subscriber.onNext(parsedEndTime.isAfterNow());
				}

				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Accepts entries whose names end with .mpd; listFiles returns null for non-directories, and
	 * the caller checks for that.
	 */
	private class MpdFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			return pathname.getName().endsWith(".mpd");
		}
	}
}
