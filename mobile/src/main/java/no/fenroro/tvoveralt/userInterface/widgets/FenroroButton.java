/*
 * A Button that shows the app's regular custom typeface and can carry a free string value
 * alongside its text.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import no.fenroro.tvoveralt.businessLogic.Settings;

public class FenroroButton extends Button {

    private String value;

    public FenroroButton(Context context) {
        super(context);
        useUbuntuFont(context);
    }

    public FenroroButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        useUbuntuFont(context);
    }

    public FenroroButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useUbuntuFont(context);
    }

    /**
     * Skipped in the layout editor so previews render with the default typeface without calling
     * Settings.
     */
    private void useUbuntuFont(Context context) {
        if (!isInEditMode()) {
        this.setTypeface(Settings.getCustomFont(context));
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
