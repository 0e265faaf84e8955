package no.fenroro.tvoveralt.businessLogic.interfaces;

import android.support.v4.app.DialogFragment;

/**
 * Listener notified when a fragment has finished, together with the previous page.
 */
public interface onFinishedListener
{
    /**
     * Each implementation decides the boolean result; this interface gives it no fixed meaning.
     */
    public boolean onFinished(DialogFragment fragment, String previousPage);
}
