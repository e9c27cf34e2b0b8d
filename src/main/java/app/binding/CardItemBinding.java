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
import best.edtphoto.horsewithman_photo_suit.ViewIds2;

public final class CardItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter order differs from field order, with layoutView second. The three ImageView and two
   * TextView parameters share types, so a misordered call still compiles.
   */
  private CardItemBinding(@NonNull CardView rootView, @NonNull LinearLayout layoutView,
      @NonNull ImageView imageOne, @NonNull ImageView imageThree, @NonNull ImageView imageTwo,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.layoutView = layoutView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Views are checked in this order, and the first null stops binding and names that id. The root
   * is cast to CardView only after all six lookups succeed.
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
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.itemPreview;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.itemIcon;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.itemTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // subtitleView is looked up under the header id.
      id = ViewIds.header;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new CardItemBinding((CardView) rootView, layoutView, imageOne, imageThree, imageTwo, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated layout as the root. True with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(ViewIds2.layout_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
