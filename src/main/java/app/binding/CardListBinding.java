package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds2;

import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the card list layout's views, checked once in bind. Every field is non-null
 * after construction. rootView and containerLayout hold the same object.
 */
public final class CardListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ToolbarBinding itemHolder;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private CardListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionsLayout,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout buttonLayout,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout containerLayout,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout deleteLayout,
      @NonNull FrameLayout imageContainer, @NonNull ImageView imageView,
      @NonNull ToolbarBinding itemHolder, @NonNull LinearLayout menuLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout ratingLayout,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout shareLayout,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.cardView = cardView;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.deleteLayout = deleteLayout;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.itemHolder = itemHolder;
    this.menuLayout = menuLayout;
    this.progressBar = progressBar;
    this.ratingLayout = ratingLayout;
    this.recyclerView = recyclerView;
    this.shareLayout = shareLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * Binds an already inflated tree. A failed lookup breaks out of the labelled block while id
   * still holds that lookup's id, so the message names only the first missing view in this order.
   * Later views are not looked up.
   */
  public static CardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = ViewIds.cardImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is reused as containerLayout, so this step needs no lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.deleteLayout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = ViewIds.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = ViewIds.shareLayout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = ViewIds.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ViewIds.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.itemHolder;
      View itemHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemHolder == null) {
        break missingId;
      }
      // The nested binding is built before recyclerView is checked, so an exception from
      // ToolbarBinding.bind comes before a missing recyclerView would be reported.
      ToolbarBinding binding_itemHolder = ToolbarBinding.bind(itemHolder);

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CardListBinding(containerLayout, actionsLayout, bottomLayout, buttonLayout,
          cardView, containerLayout, contentLayout, deleteLayout, imageContainer, imageView,
          binding_itemHolder, menuLayout, progressBar, ratingLayout, recyclerView, shareLayout,
          subtitleView, titleView);
    }
    // getResourceName turns the numeric id into a readable name. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardListBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes give no layout params here.
    return inflate(inflater, null, false);
  }

  public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the returned view is the layout's own root, not the parent;
    // the parent only supplies layout params. True with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(ViewIds2.layout_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
