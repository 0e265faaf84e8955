/*
 * Shows an asset id field with buttons that start a download of that id, delete its download
 * request, or cancel every queued request, plus a button that only shows a toast. The stored id
 * seeds the field when the view is created, and a text watcher keeps assetId in step with what the
 * user types. Download work goes to the injected EstManager and DownloadManager. Views are bound
 * by ButterKnife in onCreateView and released in onDestroyView.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import rx.Subscription;

import timber.log.Timber;

import java.io.File;

import javax.inject.Inject;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.businessLogic.application.Injector;
import no.fenroro.tvoveralt.businessLogic.est.DownloadManager;
import no.fenroro.tvoveralt.businessLogic.est.EstManager;

import org.joda.time.Duration;

public class MyContentFragment extends BaseFragment {

    private Unbinder unbinder;
    public static int TEMP_ASSET_ID = 103112;
    @Inject
    DownloadManager downloadManager;
    @BindView(R.id.et_asset)
    EditText etAssetId;
    @BindView(R.id.lv_activities)
    ListView listView;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    EstManager estManager;
    private Subscription tiPlayerManagerSubscriber;
    public int assetId;
    private final long UPDATE_PROGRESS_INTERVAL = Duration.standardSeconds(1).getMillis();

    public MyContentFragment() {
        // Injection is requested in the constructor, which runs before any lifecycle callback,
        // because onCreateView reads sharedPreferences and the click handlers call the two
        // managers.
        Injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_content, container, false);
        // Binding has to come before the lines below, since etAssetId stays null until ButterKnife
        // assigns it; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        Timber.d(new File(this.getActivity().getFilesDir().getAbsolutePath() + File.separator + "assets").getAbsolutePath());
        // Falls back to 103112 when no value is stored under TEMP_ASSET, so the field always opens
        // with a number.
        assetId = sharedPreferences.getInt("TEMP_ASSET", 103112);
        etAssetId.setText(assetId + "");
        // The watcher is added after setText, so the initial text does not pass through it.
        etAssetId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming lets ' 42 ' parse as 42; text such as '', '12a' or a value beyond int
                // range throws and leaves assetId at its last valid number.
                try {
                    assetId = Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    // Keep the previous asset id while the text is not a valid number.
                }
                Timber.d("afterTextChanged: " + s.toString());
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause()");
        if (tiPlayerManagerSubscriber != null) {
            tiPlayerManagerSubscriber.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onDownloadResume()");
    }


    @OnClick(R.id.btn_start_download)
    public void downloadFile() {
        Timber.d("downloadFile()");
        // Uses assetId as last parsed; unlike stopDownload it does not look at the field text, so
        // a blank field sends the previous id.
        estManager.startDownload(assetId);
    }

    @OnClick(R.id.btn_stop_download)
    public void stopDownload() {
        Timber.d("stopDownload()");
        // The check reads the field text rather than assetId, because a blank field leaves assetId
        // at its old value.
        if (isEmpty(etAssetId))
            Toast.makeText(getActivity(), "Missing assetId. Please type your assetId", Toast.LENGTH_SHORT).show();
        else
            downloadManager.deleteRequestId(assetId);
    }

    @OnClick(R.id.btn_delete_queue)
    public void deleteDownload() {
        Timber.d("deleteDownload()");
        downloadManager.cancelAllRequest();
    }

    @OnClick(R.id.btn_license_individualisation)
    void onGetLicenseClick() {
        Toast.makeText(getActivity(), "Individualisation...", Toast.LENGTH_SHORT).show();
    }

    @OnItemClick(R.id.lv_activities)
    void onItemClick(int position) {
    }

    /**
     * Whitespace-only text counts as empty, e.g. '   ' trims to length 0.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }
}
