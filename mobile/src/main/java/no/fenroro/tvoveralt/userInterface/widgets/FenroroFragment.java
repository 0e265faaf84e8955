/*
 * A support Fragment base class that holds a name set by subclasses and looks up strings through
 * the application object.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.support.v4.app.Fragment;

import no.fenroro.tvoveralt.FenroroApplication;

public class FenroroFragment extends Fragment {

    /**
     * Empty until a subclass sets it.
     */
    private String mFragmentName = "";

    public String getFragmentName() {
        return mFragmentName;
    }

    protected void setFragmentName(String mFragmentName) {
        this.mFragmentName = mFragmentName;
    }

    /**
     * Passes the host activity, which getActivity returns as null while the fragment is not
     * attached.
     */
    protected String getFenroroString(String key, int resourceIdOfString) {
        return FenroroApplication.get().getFenroroString(key, getActivity(), resourceIdOfString);
    }
}
