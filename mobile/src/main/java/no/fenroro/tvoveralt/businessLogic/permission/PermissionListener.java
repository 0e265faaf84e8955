/*
 * Callback that receives a permission request's code, the requested permissions and the grant
 * result for each one.
 */
package no.fenroro.tvoveralt.businessLogic.permission;

public interface PermissionListener {
    void result(int requestCode, String permissions[], int[] grantResults);
}
