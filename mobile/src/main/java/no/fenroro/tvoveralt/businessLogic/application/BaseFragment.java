package no.fenroro.tvoveralt.businessLogic.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import no.fenroro.tvoveralt.FenroroApplication;

/**
 * 
 * Base class for the application's fragments. Injects dependencies when the view is created.
 */
public class BaseFragment extends Fragment
{
    /**
     * Defaults to an empty string rather than null, so getFragmentName never returns null unless a
     * caller sets null.
     */
    protected String mFragmentName = "";
    
    /**
     * Subclasses that override this must call super, or their members are never injected.
     */
    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Injection runs before the view is built, so injected fields are usable when a subclass
        // inflates its layout after calling super.
        Injector.inject (this);
        
        return super.onCreateView (inflater, container, savedInstanceState);
    }
    
    /**
     * 
     * @return The name of this fragment.
     */
    public String getFragmentName ()
    {
        return mFragmentName;
    }
    
    /**
     * 
     * @param fragmentName The name of the fragment. 
     */
    public void setFragmentName (final String fragmentName)
    {
        mFragmentName = fragmentName;
    }
    
    /**
     * Passes the host activity, which is null while the fragment is detached.
     */
    public String getFenroroString(final String key, final int defaultResId){
        return FenroroApplication.get ().getFenroroString (key, this.getActivity(), defaultResId);
    }

    /**
     * Returns the host activity, so this is null before attach and after detach.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Override this in subclasses which should be recreated
     *
     * @return true if the fragment should be recreated; false by default
     */
    public boolean needsToBeRecreated() {
        return false;
    }
}
