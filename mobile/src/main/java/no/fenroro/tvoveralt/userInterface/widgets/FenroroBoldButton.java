/*
 * A Button that shows the app's custom bold typeface and can carry a free string value alongside
 * its text.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import no.fenroro.tvoveralt.businessLogic.Settings;

public class FenroroBoldButton extends Button {

    private String value;

    public FenroroBoldButton(Context context) {
        super(context);
        useCustomFont(context);
    }

    public FenroroBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        useCustomFont(context);
    }

    public FenroroBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useCustomFont(context);
    }

    /**
     * Skipped in the layout editor so previews render with the default typeface without calling
     * Settings.
     */
    private void useCustomFont(Context context) {
        if (!isInEditMode()) {
            this.setTypeface(Settings.getCustomBoldFont(context));
        }
    }

    /**
     * Stored only for the caller; it has no effect on display.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
