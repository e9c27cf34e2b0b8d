/*
 * Wraps the dialog_promo layout, whose only handle is its LinearLayout root. bind looks nothing up
 * by id. It only rejects a null view and casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The promotion dialog (320 x 200 dp); it holds no view that code reads.
 */
public final class PromoDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  private PromoDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached.
   */
  @NonNull
  public static PromoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoDialogBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is caught here with the
    // argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type throws ClassCastException.
    return new PromoDialogBinding((LinearLayout) rootView);
  }
}
