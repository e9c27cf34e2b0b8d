/*
 * Binds the free_fly_frame layout, a FrameLayout root holding a plain ImageView and a
 * ShapeableImageView. inflate builds the tree without attaching, adds it to parent only when
 * attachToParent is true, and hands it to bind. bind looks up both children in order and throws
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapedImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView freeFlyIcon;

  /**
   * Typed as ShapeableImageView, so a plain ImageView under icon_image_free fails with
   * ClassCastException in bind, not with the missing-view message.
   */
  @NonNull
  public final ShapeableImageView iconImageFree;

  private ShapedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView freeFlyIcon,
      @NonNull ShapeableImageView iconImageFree) {
    this.rootView = rootView;
    this.freeFlyIcon = freeFlyIcon;
    this.iconImageFree = iconImageFree;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShapedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.free_fly_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShapedImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.free_fly_icon;
      ImageView freeFlyIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeFlyIcon == null) {
        break missingId;
      }

      id = ViewIds.icon_image_free;
      ShapeableImageView iconImageFree = ViewBindings.findChildViewById(rootView, id);
      if (iconImageFree == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a FrameLayout is reported with
      // ClassCastException only after both children were found.
      return new ShapedImageBinding((FrameLayout) rootView, freeFlyIcon, iconImageFree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
