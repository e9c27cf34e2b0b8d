/*
 * Binds the red_card layout, a MaterialCardView root with one required ImageView child. inflate
 * creates the tree unattached, adds it to parent only on request, and passes it to bind. bind
 * fails with NullPointerException naming the absent id.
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

public final class CardPairBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView vectorSegnomusik;

  /**
   * This is not a separate child view. bind stores the root card here, so votToriatCard and
   * getRoot() return the same object.
   */
  @NonNull
  public final MaterialCardView votToriatCard;

  private CardPairBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView vectorSegnomusik, @NonNull MaterialCardView votToriatCard) {
    this.rootView = rootView;
    this.vectorSegnomusik = vectorSegnomusik;
    this.votToriatCard = votToriatCard;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.red_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPairBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.vector_segnomusik;
      ImageView vectorSegnomusik = ViewBindings.findChildViewById(rootView, id);
      if (vectorSegnomusik == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself is the card. A root of another type fails
      // this cast with ClassCastException rather than the missing-view message.
      MaterialCardView votToriatCard = (MaterialCardView) rootView;

      return new CardPairBinding((MaterialCardView) rootView, vectorSegnomusik, votToriatCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
