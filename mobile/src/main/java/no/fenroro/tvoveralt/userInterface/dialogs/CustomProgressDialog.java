/*
 * Shows a spinner in a dialog that uses the transparentDialog style. The static show builds and
 * displays a non-cancelable instance, and closeDialog is the matching way to take it down.
 */
package no.fenroro.tvoveralt.userInterface.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import no.fenroro.tvoveralt.R;

public class CustomProgressDialog extends Dialog {

  public CustomProgressDialog(Context context) {

    super(context, R.style.transparentDialog);
  }

  public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message) {
    // Cancelable is false and no listener is given, so a back press does not close it; closeDialog
    // must.
    return new CustomProgressDialog(context).show(context, title, message, false, false, null);
  }

  /**
   * Dismisses only when the dialog is showing and still has a window, and prints rather than
   * rethrows any exception, so callers may pass null or an already closed dialog.
   */
  public static void closeDialog(CustomProgressDialog progressDialog) {
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        if (progressDialog.getWindow() != null) {
          progressDialog.dismiss();
        }
      }
    } catch (final IllegalArgumentException e) {
      e.printStackTrace();
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  public CustomProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
    CustomProgressDialog dialog = this;
    dialog.setTitle(title);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(cancelListener);
    ProgressBar progressBar = new ProgressBar(context);
    // The spinner is added as content sized to wrap itself; no layout is set beforehand.
    this.addContentView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    dialog.show();
    return dialog;
  }

}
