/*
 * Binds layout_box_item, a LinearLayout root with one required image child found under the
 * iconImage id, and exposes the root both through getRoot and as the public layoutView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

public final class ToolbarItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutView;

  private ToolbarItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutView = layoutView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iconImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast comes after the image lookup, so a missing image is reported first, and a
      // root of another type then throws ClassCastException.
      LinearLayout layoutView = (LinearLayout) rootView;

      return new ToolbarItemBinding((LinearLayout) rootView, imageView, layoutView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This is the only inflate overload here. The parent is marked nullable, but attachToParent true
   * with a null parent throws NullPointerException at addView.
   */
  public static ToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
