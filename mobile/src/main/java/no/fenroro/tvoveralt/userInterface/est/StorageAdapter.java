/*
 * Shows the storage volumes reported by FileManager in a drop-down widget, one row per volume with
 * its type name and total size. getCount and getItem query FileManager on every call, so the rows
 * follow the current volume list with no cached copy. getView and getDropDownView fill the closed
 * and the drop-down layouts with the same text.
 */
package no.fenroro.tvoveralt.userInterface.est;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import javax.inject.Inject;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.est.FileManager;
import no.fenroro.tvoveralt.businessLogic.est.StorageHelper;
import no.fenroro.tvoveralt.businessLogic.util.Utils;

public class StorageAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    private FileManager fileManager;

    @Inject
    public StorageAdapter(LayoutInflater layoutInflater, FileManager fileManager) {
        this.layoutInflater = layoutInflater;
        this.fileManager = fileManager;
    }

    @Override
    public int getCount() {
        return fileManager.getAllAvailableStorages().size();
    }

    @Override
    public StorageHelper.StorageVolume getItem(int position) {
        // position must be below getCount; otherwise the list lookup throws.
        return (StorageHelper.StorageVolume) fileManager.getAllAvailableStorages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the volume's hashCode, so two volumes with equal hashes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row view and inflates a new one only when none is passed in.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.storage_volume_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text);

        StorageHelper.StorageVolume storageVolume = getItem(position);

        String title = "";
        // Maps the volume type to a localized name; any other type leaves the title empty.
        switch (storageVolume.getType()) {
            case EXTERNAL:
                title = FenroroApplication.get().getFenroroString("storageTypeExternalKey",R.string.storageTypeExternalKey);
                break;
            case INTERNAL:
                title = FenroroApplication.get().getFenroroString("storageTypeInternalKey",R.string.storageTypeInternalKey);
                break;
            case USB:
                title = FenroroApplication.get().getFenroroString("storageTypeUsbKey",R.string.storageTypeUsbKey);
                break;
        }
        // Uses the total space of the volume's file, not its free space.
        String subtitle = Utils.humanReadableByteCount(storageVolume.file.getTotalSpace(), true);
        // Renders as the title followed by the size in parentheses.
        textView.setText(String.format("%s (%s)", title, subtitle));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // Drop-down rows use their own layout and the dropdownText id but show the same text
            // as getView.
            convertView = layoutInflater.inflate(R.layout.storage_volume_dropdown, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.dropdownText);

        StorageHelper.StorageVolume storageVolume = getItem(position);
        String title = "";
        switch (storageVolume.getType()) {
            case EXTERNAL:
                title = FenroroApplication.get().getFenroroString("storageTypeExternalKey",R.string.storageTypeExternalKey);
                break;
            case INTERNAL:
                title = FenroroApplication.get().getFenroroString("storageTypeInternalKey",R.string.storageTypeInternalKey);
                break;
            case USB:
                title = FenroroApplication.get().getFenroroString("storageTypeUsbKey",R.string.storageTypeUsbKey);
                break;
        }
        String subtitle = Utils.humanReadableByteCount(storageVolume.file.getTotalSpace(), true);
        textView.setText(String.format("%s (%s)", title, subtitle));

        return convertView;
    }

}
