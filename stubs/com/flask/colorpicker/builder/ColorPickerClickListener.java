/* Stand-in for QuadFlask colorpicker's com.flask.colorpicker.builder.ColorPickerClickListener
 * (com.github.QuadFlask:colorpicker, not served by the registry). */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** allColors holds the picked colour alone: the stand-in has a single colour slot. */
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
