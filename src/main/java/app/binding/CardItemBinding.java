/*
 * Holds typed references to the views of layout_card_item, a CardView root with six required
 * children. Either inflate overload builds the tree and passes its root to bind, or a caller hands
 * an already inflated view to bind directly. bind resolves every child first, and only then does
 * it call the private constructor, so a returned binding never has a missing field and never
 * changes which views it points to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

public final class CardItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  private CardItemBinding(@NonNull CardView rootView, @NonNull LinearLayout layoutView,
      @NonNull ImageView cancelButton, @NonNull ImageView iconImage, @NonNull ImageView confirmButton,
      @NonNull TextView titleText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.iconImage = iconImage;
    this.confirmButton = confirmButton;
    this.layoutView = layoutView;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Each step stores its id before the search, so a break leaves id naming the absent view, and
   * the lines after the labeled block report it by resource name; only the first missing view is
   * reported. Searches cover the root's descendants, not the root itself. Several fields take
   * differently named ids: cancelButton is itemImage, confirmButton is itemPreview and messageText
   * is itemTitle.
   */
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.itemLayout;
      LinearLayout layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = ViewIds.itemImage;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.itemPreview;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.itemIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.itemTitle;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // titleText is looked up under the header id.
      id = ViewIds.header;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a CardView
      // throws ClassCastException rather than the missing-view error.
      return new CardItemBinding((CardView) rootView, layoutView, cancelButton, iconImage, confirmButton, titleText, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and the parent only supplies layout params; attachToParent true
   * with a null parent throws NullPointerException at addView.
   */
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
