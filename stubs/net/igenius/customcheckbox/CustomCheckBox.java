/*
 * Stand-in for the CustomCheckBox widget of the net.igenius:customcheckbox library, which no
 * registry serves here: a plain Android check box, which gives the setChecked the app calls.
 */
package net.igenius.customcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
