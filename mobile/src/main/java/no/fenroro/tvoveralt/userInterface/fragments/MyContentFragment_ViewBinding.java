/*
 * Wires MyContentFragment to its inflated layout: the constructor looks up each required view,
 * assigns the two view fields, and registers one item-click and four click listeners through an
 * instrumentation helper, each forwarding to a fragment method. It keeps every view it registered
 * on so unbind can detach those same listeners, null the fragment's view fields and drop its own
 * references. The fragment holds this object as its Unbinder and calls unbind from onDestroyView.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;

public class MyContentFragment_ViewBinding implements Unbinder {
  private MyContentFragment target;

  private View listViewItemView;
  private View downloadFileView;
  private View stopDownloadView;
  private View deleteDownloadView;
  private View getLicenseView;

  public MyContentFragment_ViewBinding(final MyContentFragment target, View source) {
    this.target = target;

    target.etAssetId = Utils.findRequiredViewAsType(source, R.id.et_asset, "field 'etAssetId'", EditText.class);
    View listViewView;
    // The list is found once and kept as a plain View in listViewItemView so unbind can clear its
    // item listener; the cast to ListView is only for the fragment field.
    target.listView = Utils.castView(listViewView = Utils.findRequiredView(source, R.id.lv_activities, "field 'listView' and method 'onItemClick'"), R.id.lv_activities, "field 'listView'", ListView.class);
    listViewItemView = listViewView;
    InstrumentationCallbacks.setOnItemClickListenerCalled(((AdapterView<?>) listViewView), new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the adapter view, row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    View view;
    // The local view is reused for every button, so each one is also saved in its own field for
    // unbind.
    downloadFileView = view = Utils.findRequiredView(source, R.id.btn_start_download, "method 'downloadFile'");
	// The debouncing listener filters rapid repeated clicks before doClick reaches the fragment.
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFile();
      }
    });
    stopDownloadView = view = Utils.findRequiredView(source, R.id.btn_stop_download, "method 'stopDownload'");
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopDownload();
      }
    });
    deleteDownloadView = view = Utils.findRequiredView(source, R.id.btn_delete_queue, "method 'deleteDownload'");
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDownload();
      }
    });
    getLicenseView = view = Utils.findRequiredView(source, R.id.btn_license_individualisation, "method 'onGetLicenseClick'");
	InstrumentationCallbacks.setOnClickListenerCalled(view, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetLicenseClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyContentFragment target = this.target;
    // A second unbind throws; target is cleared before the fields so the check trips on any later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAssetId = null;
    target.listView = null;

    InstrumentationCallbacks.setOnItemClickListenerCalled(((AdapterView<?>) listViewItemView), (AdapterView.OnItemClickListener) null);
    listViewItemView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(downloadFileView, null);
    downloadFileView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(stopDownloadView, null);
    stopDownloadView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(deleteDownloadView, null);
    deleteDownloadView = null;

	InstrumentationCallbacks.setOnClickListenerCalled(getLicenseView, null);
    getLicenseView = null;
  }
}
