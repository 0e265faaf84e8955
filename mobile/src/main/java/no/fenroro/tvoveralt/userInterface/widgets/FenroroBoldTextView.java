/*
 * A TextView that uses the app's custom bold typeface from Settings, set from each constructor.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import no.fenroro.tvoveralt.businessLogic.Settings;

public class FenroroBoldTextView extends TextView {

    public FenroroBoldTextView(Context context) {
        super(context);
        useUbuntuFont(context);
    }

    public FenroroBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useUbuntuFont(context);
    }

    public FenroroBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useUbuntuFont(context);
    }

    /**
     * Skipped in the layout editor so previews render with the default typeface without calling
     * Settings.
     */
    private void useUbuntuFont(Context context) {
        if (!isInEditMode()) {
        this.setTypeface(Settings.getCustomBoldFont(context));
        }
    }
}
