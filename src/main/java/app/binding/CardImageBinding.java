/*
 * Wraps the activity_card layout, whose root must be a MaterialCardView, and exposes its one
 * required ImageView. inflate builds the view tree detached, optionally adds it to parent, then
 * hands it to bind. bind looks the child up and throws NullPointerException naming the id if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.google.android.material.card.MaterialCardView;

public final class CardImageBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView vectorSegnomusik;

  private CardImageBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView vectorSegnomusik) {
    this.rootView = rootView;
    this.vectorSegnomusik = vectorSegnomusik;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // so the addView below is the only attach and happens once. attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(LayoutIds.activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.vector_segnomusik;
      ImageView vectorSegnomusik = ViewBindings.findChildViewById(rootView, id);
      if (vectorSegnomusik == null) {
        break missingId;
      }

      return new CardImageBinding((MaterialCardView) rootView, vectorSegnomusik);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
