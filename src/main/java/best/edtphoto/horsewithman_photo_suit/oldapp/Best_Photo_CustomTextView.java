package best.edtphoto.horsewithman_photo_suit.oldapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The old editor's text view: it shows its text in the editor's font from assets (font18.ttf, the
 * composer's default font), which editorTypeface gives to the screens that style their own tabs
 * and labels with it.
 */
public class Best_Photo_CustomTextView extends AppCompatTextView {
    private static Typeface typeface;

    public Best_Photo_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(editorTypeface(context));
    }

    public static Typeface editorTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font18.ttf");
        }
        return typeface;
    }
}
