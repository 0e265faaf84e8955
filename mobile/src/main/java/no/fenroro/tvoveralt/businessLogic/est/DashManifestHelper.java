/*
 * Rewrites and reads DASH manifests for downloaded assets.
 * removeUnwantedRepresentationsFromManifest and modifySubtitleLocation parse an .mpd file with
 * DOM, change Representation elements, and write the result back over the same file; both print
 * and swallow any exception. parseDashManifest uses the ExoPlayer parser to list every text,
 * initialization and segment URL of a manifest, in a download order that interleaves video and
 * audio. Bitrate targets come from the constants here, chosen by the low-quality download setting.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import no.fenroro.tvoveralt.businessLogic.Settings;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DashManifestHelper {

	// Low quality
	private static int TARGET_AUDIO_BITRATE_LOW = 80000;
	/**
	 * The targets are compared with each Representation's bandwidth attribute, which DASH gives in
	 * bits per second.
	 */
	private static int TARGET_VIDEO_BITRATE_LOW = 800000;

	// High quality
	private static int TARGET_AUDIO_BITRATE_HIGH = 180000;
	private static int TARGET_VIDEO_BITRATE_HIGH = 3500000;


	/**
	 * This method removes all audio and video representations from the manifest whose bitrate is not the one
	 * closest to the target bitrates set in the constants of this class
	 *
	 * @param mpdFilePath abs filepath to .mdp file to process
	 */
	public static void removeUnwantedRepresentationsFromManifest(String mpdFilePath) {

		// Reads in the manifest
		// Parses the audio and video elements, save the bandwidth attribute (bitrate)
		// Picks the available bitrate closest to the target bitrate
		// Removes any element without the picked bitrate
		// Writes out the manifest

		try {
			File mpdFile = new File(mpdFilePath);

			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.parse(mpdFile);

			int targetVideoBitrate;
			int targetAudioBitrate;

			// Select targetBitrate depending on quality
			if (Settings.isDownloadLowQuality) {
				targetVideoBitrate = TARGET_VIDEO_BITRATE_LOW;
				targetAudioBitrate = TARGET_AUDIO_BITRATE_LOW;
			} else {
				targetVideoBitrate = TARGET_VIDEO_BITRATE_HIGH;
				targetAudioBitrate = TARGET_AUDIO_BITRATE_HIGH;
			}

			Timber.d("Target bitrates is %d for video and %d for audio", targetVideoBitrate, targetAudioBitrate);

			// One element list serves both the bitrate collection and the removal loop.
			// Representations whose id contains neither "audio" nor "video" are left untouched.
			NodeList nodeList = doc.getElementsByTagName("Representation");

			// Find preferred bitrate by picking the one closest to what we want
			int preferredAudioBitrate = getPreferredBitrate(targetAudioBitrate, getAvailableBitrates(nodeList, "audio"));
			// If no matching Representations exist, the preferred value falls back to the target
			// itself.
			int preferredVideoBitrate = getPreferredBitrate(targetVideoBitrate, getAvailableBitrates(nodeList, "video"));

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);

				NamedNodeMap attributes = node.getAttributes();
				Node id = attributes.getNamedItem("id");
				// The media type is read from the id attribute, not from a mimeType. If an id or
				// bandwidth attribute is missing, the exception goes to the catch below and
				// nothing is written.
				if (id.getNodeValue().contains("audio")) {
					Node bandwidth = attributes.getNamedItem("bandwidth");
					int bandwidthInt = Integer.parseInt(bandwidth.getNodeValue());
					if (bandwidthInt != preferredAudioBitrate) {
						node.getParentNode().removeChild(node);
					}
				}

				if (id.getNodeValue().contains("video")) {
					Node bandwidth = attributes.getNamedItem("bandwidth");
					int bandwidthInt = Integer.parseInt(bandwidth.getNodeValue());
					if (bandwidthInt != preferredVideoBitrate) {
						node.getParentNode().removeChild(node);
					}
				}
			}

			// Write the manifest out again
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The output goes to the same path and replaces the manifest that was read.
			transformer.transform(new DOMSource(doc), new StreamResult(mpdFile));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Picks the available value nearest the target by absolute difference, and ties keep the
	 * earlier value because the comparison is strict. For example, target 800000 with [600000,
	 * 1000000, 900000] gives diffs 200000, 200000 and 100000, so 900000 is returned. An empty list
	 * returns the target.
	 */
	private static int getPreferredBitrate(int targetBitrate, List<Integer> availableBitrates) {
		int preferredDiff = Integer.MAX_VALUE;
		int preferredBitrate = targetBitrate;
		for (int bitrate : availableBitrates) {
			int diff = Math.abs(bitrate - targetBitrate);
			if (diff < preferredDiff) {
				preferredDiff = diff;
				preferredBitrate = bitrate;
			}
		}

		return preferredBitrate;
	}

	/**
	 * Collects bandwidths in document order, duplicates kept, for Representations whose id
	 * contains type.
	 */
	private static List<Integer> getAvailableBitrates(NodeList nodeList, String type) {

		List<Integer> availableBitrates = new ArrayList<Integer>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			NamedNodeMap attributes = node.getAttributes();
			Node id = attributes.getNamedItem("id");
			if (id.getNodeValue().contains(type)) {
				Node bandwidth = attributes.getNamedItem("bandwidth");
				int bandwidthInt = Integer.parseInt(bandwidth.getNodeValue());
				availableBitrates.add(bandwidthInt);
			}
		}

		return availableBitrates;
	}

	public static void modifySubtitleLocation(String mpdFilePath, String newSubFolder) {

		try {
			File mpdFile = new File(mpdFilePath);

			// A missing file is only logged; the parse below then throws, the catch prints it, and
			// nothing is written.
			if (!mpdFile.exists()) {
				Timber.d("Manifest %s does not exist", mpdFilePath);
			}

			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = docBuilder.parse(mpdFile);

			NodeList representationNodes = doc.getElementsByTagName("Representation");

			for (int i = 0; i < representationNodes.getLength(); i++) {
				Node node = representationNodes.item(i);

				NamedNodeMap attributes = node.getAttributes();
				Node id = attributes.getNamedItem("id");
				if (id.getNodeValue().contains("caption")) {
					// item(1) is the second DOM child node; in an indented manifest, item(0) is
					// the whitespace text before the first child element.
					Node child = node.getChildNodes().item(1);
					String subtitleFileName = child.getTextContent();

					String[] split = subtitleFileName.split("/");
					// Only the last path segment is kept. For example, "subs/en/sub.vtt" with
					// newSubFolder "local" becomes "local/sub.vtt".
					String subtitleFileNameWithoutFolder = split[split.length - 1];

					child.setTextContent(newSubFolder + "/" + subtitleFileNameWithoutFolder);
				}
			}

			// Write the manifest out again
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(doc), new StreamResult(mpdFile));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Util method for parsing a dash manifest
	 *
	 * @param uri           The location of the InputStream for the manifest
	 * @param inputStream   The inputstream
	 * @return              All files used for the dash manifest
	 */
	public static ArrayList<String> parseDashManifest(Uri uri, InputStream inputStream) {

		DashManifestParser dashManifestParser = new DashManifestParser();

		DashManifest dashManifest;
		ArrayList<String> dashUrlList = null;
		try {
			dashManifest = dashManifestParser.parse(uri, inputStream);

			ArrayList<String> audioList = new ArrayList<String>();
			ArrayList<String> videoList = new ArrayList<String>();
			ArrayList<String> textList = new ArrayList<String>();

			for (int i = 0; i < dashManifest.getPeriodCount(); i++) {

				Period period = dashManifest.getPeriod(i);
				long duration = dashManifest.getPeriodDurationMs(i);

				for (AdaptationSet as : period.adaptationSets) {

					List<Representation> representations = as.representations;
					// Representations are visited from last to first within each adaptation set,
					// so URLs of later representations come first in each list.
					for (int c = representations.size() - 1; c >= 0; c--) {

						Representation representation = representations.get(c);

						// Get mimeType and see if it is text based or some media type
						String mimeType = representation.format.containerMimeType;
						if (mimeType.contains("text")) {
							// The cast requires text representations to be single-segment; their
							// one URI is added as is, with no segment index.
							textList.add(((Representation.SingleSegmentRepresentation) representation).uri.toString());
						} else {

							// Each media representation contributes its initialization URL before
							// its segments, resolved against its base URL.
							String initializationUri = representation.initializationUri.resolveUriString(representation.baseUrl);

							if (mimeType.contains("video")) {
								videoList.add(initializationUri);
							} else if (mimeType.contains("audio")) {
								audioList.add(initializationUri);
							}

							DashSegmentIndex index = representation.getIndex();
							int firstSegmentNum = index.getFirstSegmentNum();
							// The period length is converted from milliseconds to microseconds for
							// the index. Segment numbers run inclusively from first to last.
							int lastSegmentNum = index.getLastSegmentNum(duration * 1000);

							for (int j = firstSegmentNum; j <= lastSegmentNum; j++) {
								final RangedUri segmentUrl = index.getSegmentUrl(j);
								// Segments without a URL are skipped.
								if (segmentUrl != null) {

									final String uriString = segmentUrl.resolveUriString(
											representation.baseUrl);

									if (mimeType.contains("video")) {
										videoList.add(uriString);
									} else if (mimeType.contains("audio")) {
										audioList.add(uriString);
									}

								}
							}

						}
					}
				}
			}

			// Organize list by audio and video in chunks
			dashUrlList = new ArrayList<String>(textList.size() + audioList.size() + videoList.size());
			// Text files go first, then video and audio alternate one by one, and any leftover
			// audio follows. For example, text [t], video [v0, v1, v2] and audio [a0] give t, v0,
			// a0, v1, v2.
			dashUrlList.addAll(textList);
			while (videoList.size() > 0) {
				dashUrlList.add(videoList.remove(0));
				if (audioList.size() > 0) {
					dashUrlList.add(audioList.remove(0));
				}
			}

			if (audioList.size() > 0) {
				dashUrlList.addAll(audioList);
			}


		} catch (IOException e) {
			e.printStackTrace();
			// An IOException while reading or parsing yields an empty list instead of null.
			dashUrlList = new ArrayList<String>();
		}

		return dashUrlList;

	}

}
