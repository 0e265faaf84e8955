/*
 * Shows a short confirmation screen on the watch with a title, a body text and, for a success
 * only, an icon, all read from the launching intent's extras. The screen closes itself three
 * seconds after it is created. A Wearable API client is built in onCreate, connected in onResume
 * and disconnected in onPause, so it is connected only while the screen is in the foreground. Its
 * connection callbacks do nothing.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import no.fenroro.tvoveralt.R;

public class ConfirmActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks {

    public static final String TAG = "ConfirmActivity";
    private GoogleApiClient googleApiClient;
    private String title;
    private String content;
    private boolean isSuccess;
    /**
     * Extra keys that callers put on the intent; a missing success flag counts as false, and a
     * missing title or content counts as an empty string.
     */
    public static final String INTENT_CONTENT = "no.fenroro.tvoveralt.confirm.content";
    public static final String INTENT_TITLE = "no.fenroro.tvoveralt.confirm.title";
    public static final String INTENT_ICON_SUCCESS = "no.fenroro.tvoveralt.confirm.icon.success";
    public static final String INTENT_ICON_FAILED = "no.fenroro.tvoveralt.confirm.icon.failed";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm);
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so the launching intent must carry at least one
        // extra.
        isSuccess = getIntent().getExtras().getBoolean(ConfirmActivity.INTENT_ICON_SUCCESS, false);
        title = getIntent().getExtras().getString(ConfirmActivity.INTENT_TITLE, "");
        content = getIntent().getExtras().getString(ConfirmActivity.INTENT_CONTENT, "");

        // This must run before onResume, which calls connect() on this client.
        initGoogleApiClient();

        // GONE rather than INVISIBLE lets the layout take back the icon's space when the action
        // failed.
        if(isSuccess){
            ivIcon.setVisibility(View.VISIBLE);
        }else{
            ivIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        tvContent.setText(content);

        // Auto-dismiss: the activity finishes 3000 ms after onCreate, with no user action needed.
        new Handler().postDelayed(() -> {
            finish();
        }, 3000);
    }


    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        googleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }
}
