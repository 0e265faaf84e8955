/*
 * Holds the download state of one asset as public flags and counters, and derives progress and a
 * smoothed speed from them. The predicates such as isQueued and isDownloading each read a
 * combination of the busy, complete, exists and downloading flags. getDownloadSpeed is meant to be
 * called repeatedly: each call measures the bytes gained since the previous call, keeps the last
 * five measurements and returns their average as text.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AssetStatus {

	public boolean complete;

	public boolean downloading;

	public boolean busy;

	public boolean readyToView;

	public boolean exists;

	public boolean failed;

	public long downloadedBytes;

	public long totalBytes;

	public int assetId;

	/**
	 * Time and byte count of the previous getDownloadSpeed call; the next call measures against
	 * these two values.
	 */
	private DateTime lastRequestedDownloadSpeedTime;

	private long downloadedBytesLastRequest;

	/**
	 * Up to five recent speed samples in bytes per second, oldest first.
	 */
	private List<Long> downloadSpeedHistory;

	public int downloadedSegments;

	public int totalSegments;

	public long expireEpochTime;

	public AssetStatus(int id, boolean busy, boolean complete, boolean exist, boolean downloading, boolean readyToView,
	                   long downloadedBytes, long totalBytes, int downloadedSegments, int totalSegments) {
		this.lastRequestedDownloadSpeedTime = DateTime.now();
		this.downloadedBytesLastRequest = 0;
		this.downloadSpeedHistory = new ArrayList<>(5);
		// -1 means no expiry time is known; the license lookup in the helper sets a real value.
		this.expireEpochTime = -1;
		this.failed = false;
		this.assetId = id;
		this.busy = busy;
		this.complete = complete;
		this.exists = exist;
		this.downloading = downloading;
		this.readyToView = readyToView;
		this.downloadedBytes = downloadedBytes;
		this.totalBytes = totalBytes;
		this.downloadedSegments = downloadedSegments;
		this.totalSegments = totalSegments;
	}

	/**
	 * Creates a status that starts busy and not downloading, so isQueued reports true until the
	 * flags change.
	 */
	public AssetStatus(int assetId) {
		this.assetId = assetId;
		busy = true;
		complete = false;
		exists = false;
		downloading = false;
		readyToView = false;
		this.lastRequestedDownloadSpeedTime = DateTime.now();
		this.downloadedBytesLastRequest = 0;
		this.downloadSpeedHistory = new ArrayList<Long>(5);
		this.expireEpochTime = -1;
		downloadedBytes = 0;
		totalBytes = 0;
	}

	public boolean isFinishDownloaded() {
		return complete && !downloading && !busy && exists;
	}

	public boolean isStopped() {
		return !complete && !busy && exists && !downloading;
	}

	public boolean isQueued() {
		return busy && !complete && !downloading;
	}

	public boolean isDownloading() {
		return !busy && downloading;
	}

	public double getDownloadPercentage() {

		if (totalSegments == 0) {
			return 0;
		}

		// Progress is based on segments, not bytes. For example, 30 of 120 segments gives 25.0.
		return downloadedSegments * 100.0 / totalSegments;
	}

	/**
	 * The new sample is added before averaging, so the history is never empty when the average is
	 * computed here. The first call measures from the time the object was constructed.
	 */
	public String getDownloadSpeed() {
		if (downloadSpeedHistory.size() >= 5) {
			//Remove oldest entrance if list is full
			downloadSpeedHistory.remove(0);
		}
		long currentSpeed = getDownloadedBytesLastSeoond();
		downloadSpeedHistory.add(currentSpeed);
		downloadedBytesLastRequest = downloadedBytes;
		lastRequestedDownloadSpeedTime = DateTime.now();
		return humanReadableDownloadSpeed(getAverageDownloadSpeed());
	}

	public long getAverageDownloadSpeed() {
		long sum = 0;
		for (Long currentDownloadSpeed : downloadSpeedHistory) {
			sum += currentDownloadSpeed;
		}
		// Integer division that requires a non-empty history.
		return sum / downloadSpeedHistory.size();
	}


	public long getDownloadedBytesLastSeoond() {
		DateTime now = DateTime.now();
		// Subtracting the previous timestamp's millis from now gives a DateTime whose millis are
		// the elapsed milliseconds.
		DateTime relative = now.minus(lastRequestedDownloadSpeedTime.getMillis());
		long relativeMillis = relative.getMillis();
		long bytesDownloaded = downloadedBytes - downloadedBytesLastRequest;
		if (relativeMillis == 0) {
			return 0;
		}

		// Scales to bytes per second: 2,000,000 bytes over 4000 ms gives 500,000. A zero interval
		// returns 0 instead of dividing.
		return bytesDownloaded * 1000 / relativeMillis;
	}

	public static String humanReadableDownloadSpeed(long bytes) {

		if (bytes <= 0) return "0";

		final String[] units = new String[]{"B/s", "KB/s", "MB/s", "GB/s", "TB/s"};
		// Counts whole 1024 steps. For example, 1536 gives a log ratio of about 1.06, so index 1,
		// and the result is "1.5 KB/s".
		int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
}
