/*
 * Asks the user for storage or phone permissions on behalf of a BaseActivity and reports the
 * outcome through one-shot granted and denied listeners. init must run first, because every
 * request and check reads the activity field. A request goes straight to the system dialog unless
 * the platform says a rationale should be shown. In that case an indefinite snackbar appears
 * first, and its action opens the dialog. result() handles request code 0 for storage and 1 for
 * phone: it shows a snackbar, fires the matching listener and then clears both listeners.
 */
package no.fenroro.tvoveralt.businessLogic.permission;

import timber.log.Timber;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.BaseActivity;

public class PermissionManager implements PermissionListener {

    /**
     * init sets this to the manager itself, so anyone holding this field delivers results back
     * into result(); it stays null until init runs.
     */
    public PermissionListener permissionListener;

    /**
     * Requested together under request code 0, and the order matters: result() looks only at the
     * grant for the first entry.
     */
    private final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private BaseActivity activity;


    /**
     * Must run before the request methods, which throw IllegalStateException otherwise, and before
     * the check methods, which pass the activity to ContextCompat.
     */
    public void init(BaseActivity activity) {
        this.activity = activity;
        permissionListener = this;
    }

    public boolean isMarshmallowAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Storage permissions
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkSelfPermissionStorage() {
        // Returns true when a permission is still missing, not when it is granted. For example,
        // write granted and read denied gives false || true = true.
        boolean checkSelfPermissionStorage = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean checkSelfPermissionRead = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        return checkSelfPermissionStorage || checkSelfPermissionRead;
    }

    public void requestStoragePermission() {
        if (activity == null) {
            throw new IllegalStateException("Missing init()");
        }
        Timber.i("Permission has NOT been granted. Requesting permission.");

        // If the system advises a rationale for any one of the permissions, explain first; the
        // dialog then opens only when the user taps the snackbar action.
        if (shouldShowRequestPermissionRationale(STORAGE_PERMISSIONS)) {
            Timber.i("Displaying storage permission rationale to provide additional context.");
            showSnackbarWithRequestPermission(getString("ContextPermissionStorageKey", R.string.ContextPermissionStorageKey), STORAGE_PERMISSIONS, 0);
        } else {
            // Request code 0 routes the answer to the storage branch in result().
            requestPermissions(STORAGE_PERMISSIONS, 0);
        }
    }

    /**
     * Phone permission
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkSelfPhonePermission() {
        // True means READ_PHONE_STATE is not yet granted.
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhonePermission() {
        if (activity == null) {
            throw new IllegalStateException("Missing init()");
        }
        Timber.i("Permission has NOT been granted. Requesting permission.");

        if (shouldShowRequestPermissionRationale(PHONE_PERMISSIONS)) {
            Timber.i("Displaying storage permission rationale to provide additional context.");
            showSnackbarWithRequestPermission(getString("ContextPermissionPhoneKey", R.string.ContextPermissionPhoneKey), PHONE_PERMISSIONS, 1);
        } else {
            // Request code 1 routes the answer to the second branch in result().
            requestPermissions(PHONE_PERMISSIONS, 1);
        }
    }


    /**
     * Permission callback
     */
    private PermissionGrantedListener permissionGrantedListener;
    /**
     * Held for a single result only, because result() clears both after notifying, so they must be
     * set again before each request.
     */
    private PermissionDeniedListener permissionDeniedListener;
    public interface PermissionGrantedListener {
        void granted();
    }
    public interface PermissionDeniedListener {
        void denied();
    }

    /**
     * Either listener may be null; result() skips a null one.
     */
    public void setPermissionResultListener(PermissionGrantedListener permissionGrantedListener, PermissionDeniedListener permissionDeniedListener) {
        this.permissionGrantedListener = permissionGrantedListener;
        this.permissionDeniedListener = permissionDeniedListener;
    }

    @Override
    public void result(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 0 and 1 match no case, so no snackbar is shown and no listener is
        // called, but both listeners are still cleared below.
        switch (requestCode) {
            case 0:
                // Only the first grant result decides the outcome, and an empty results array
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.showSnackbar(getString("contextPermissionStorageGranted", R.string.contextPermissionStorageGranted), Snackbar.LENGTH_SHORT);
                    if (permissionGrantedListener != null) {
                        permissionGrantedListener.granted();
                    }
                } else {
                    activity.showSnackbar(getString("contextPermissionStorageDenied", R.string.contextPermissionStorageDenied), Snackbar.LENGTH_SHORT);
                    if (permissionDeniedListener != null) {
                        permissionDeniedListener.denied();
                    }
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.showSnackbar(getString("contextPermissionStorageGranted", R.string.contextPermissionStorageGranted), Snackbar.LENGTH_SHORT);
                    if (permissionGrantedListener != null) {
                        permissionGrantedListener.granted();
                    }
                } else {
                    activity.showSnackbar(getString("contextPermissionStorageDenied", R.string.contextPermissionStorageDenied), Snackbar.LENGTH_SHORT);
                    if (permissionDeniedListener != null) {
                        permissionDeniedListener.denied();
                    }
                }
                break;
        }

        // Clearing here makes the listeners one-shot, so a later result cannot reach a caller from
        // an earlier request.
        this.permissionGrantedListener = null;
        this.permissionDeniedListener = null;
    }



    /*** Private functions ***/

    private void showSnackbarWithRequestPermission(String text, final String[] permissions, final int requestCode) {
        // LENGTH_INDEFINITE keeps the rationale visible until the user acts. The OK action passes
        // the same permissions and request code, so result() picks the right branch.
        Snackbar.make(getRootView(), text, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString("actionPermissionOk", R.string.actionPermissionOk), view -> requestPermissions(permissions, requestCode))
                .show();
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean shouldShowRequestPermissionRationale = false;
        // Stops at the first permission that needs a rationale, so a single one is enough to
        // return true.
        for (String permission: permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShowRequestPermissionRationale = true;
                break;
            }
        }
        return shouldShowRequestPermissionRationale;
    }

    /**
     * Passes both the key and the resource id to BaseActivity's two-argument getString.
     */
    private String getString(String key, int stringId) {
        return activity.getString(key, stringId);
    }

    private void requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private View getRootView() {
        // The android.R.id.content view is the activity's content root and serves as the
        // snackbar's parent view.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
