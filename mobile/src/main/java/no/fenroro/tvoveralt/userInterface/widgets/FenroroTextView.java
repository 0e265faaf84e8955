/*
 * A TextView that uses the app's regular custom typeface from Settings, set from each constructor.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import no.fenroro.tvoveralt.businessLogic.Settings;

public class FenroroTextView extends TextView {

    public FenroroTextView(Context context) {
        super(context);
        useCustomFont(context);
    }

    public FenroroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useCustomFont(context);
    }

    public FenroroTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useCustomFont(context);
    }

    /**
     * Skipped in the layout editor so previews render with the default typeface without calling
     * Settings.
     */
    private void useCustomFont(Context context) {
        if (!isInEditMode()) {
            this.setTypeface(Settings.getCustomFont(context));
        }
    }
}
