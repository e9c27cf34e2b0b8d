/* Stand-in for the typed-toast library that the app imports as toast.ToastHelper (its real name
 * could not be established; not served by the registry). makeToast builds an android.widget.Toast
 * whose text is the message, shown on a rounded label coloured by type: 1 success (green),
 * 2 warning (amber), 3 error (red), 4 info (blue), any other value neutral (grey). Each argument
 * after showIcon may be null for its default. */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastHelper {

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    private ToastHelper() {
    }

    /**
     * @param icon shown before the text when showIcon is set; null for none
     * @param backgroundColor null for the type's colour
     * @param textColor null for white
     * @param typeface null for the default
     * @param textSizeSp null for the default
     */
    public static Toast makeToast(Context context, CharSequence message, int duration, int type,
            Drawable icon, boolean showIcon, Integer backgroundColor, Integer textColor,
            Typeface typeface, Float textSizeSp) {
        // makeText keeps the message as the toast's text; the label below replaces its look.
        Toast toast = Toast.makeText(context, message, duration);

        TextView label = new TextView(context);
        label.setText(message);
        label.setTextColor(textColor != null ? textColor : Color.WHITE);
        if (typeface != null) {
            label.setTypeface(typeface);
        }
        if (textSizeSp != null) {
            label.setTextSize(textSizeSp);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        if (showIcon && icon != null) {
            label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            label.setCompoundDrawablePadding(padding / 2);
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(20 * density);
        background.setColor(backgroundColor != null ? backgroundColor : colorOf(type));
        label.setBackground(background);

        toast.setView(label);
        return toast;
    }

    private static int colorOf(int type) {
        switch (type) {
            case SUCCESS:
                return 0xFF2E7D32;
            case WARNING:
                return 0xFFB26A00;
            case ERROR:
                return 0xFFC62828;
            case INFO:
                return 0xFF1565C0;
            default:
                return 0xFF424242;
        }
    }
}
