/*
 * Gives typed, named access to the views of the card_pager layout. inflate builds the view tree
 * from LayoutIds.card_pager, optionally adds it to a parent, and hands the new root to bind. bind
 * finds each required child by ID, wraps the included toolbar in a ToolbarBinding and passes the
 * results to the private constructor, so an instance exists only once every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

import com.google.android.material.card.MaterialCardView;

public final class CardPagerBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as bodyLayout, since bind
   * casts the root for both.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout headerLayout;

  public final FrameLayout frameContainer;

  public final ImageView nextButton;

  public final ImageView previousButton;

  public final ImageView swapButton;

  public final MaterialCardView cardView;

  public final View separatorView;

  public final RecyclerView itemList;

  public final ImageView addFaceButton;

  /**
   * Not a child lookup: bind fills this with the root view itself.
   */
  public final ConstraintLayout bodyLayout;

  public final LinearLayout footerLayout;

  public final ViewPager2 pager;

  public final TextView titleText;

  /**
   * A nested binding built from the included toolbar's root view, not a View itself.
   */
  public final ToolbarBinding includedBar;

  /**
   * Private, so bind is the only way to get an instance; arguments match by position, and four of
   * them are ImageView, so swapping those in bind's call would still compile.
   */
  private CardPagerBinding(ConstraintLayout rootView,
      RelativeLayout headerLayout, FrameLayout frameContainer,
      ImageView nextButton, ImageView previousButton, ImageView swapButton,
      MaterialCardView cardView, View separatorView,
      RecyclerView itemList, ImageView addFaceButton,
      ConstraintLayout bodyLayout, LinearLayout footerLayout,
      ViewPager2 pager, TextView titleText, ToolbarBinding includedBar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.frameContainer = frameContainer;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.swapButton = swapButton;
    this.cardView = cardView;
    this.separatorView = separatorView;
    this.itemList = itemList;
    this.addFaceButton = addFaceButton;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.pager = pager;
    this.titleText = titleText;
    this.includedBar = includedBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent to build layout params for the root and
   * nothing is attached; the caller must add the view to a container itself.
   */
  public static CardPagerBinding inflate(LayoutInflater inflater) {
    return CardPagerBinding.inflate(inflater, null, false);
  }

  public static CardPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater returns the parent instead of
    // the layout's root, and bind would then search the wrong view; attaching is done by hand
    // below.
    View root = inflater.inflate(LayoutIds.card_pager, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return CardPagerBinding.bind(root);
  }

  public static CardPagerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its resource name.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return and falling
    // through to the throw with id still set to the ID just tried.
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // nextButton, previousButton and swapButton are filled from the firstImage, secondImage and
      // thirdImage IDs, so search the layout by those IDs, not by the field names.
      id = ViewIds.firstImage;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      ImageView swapButton = ViewBindings.findChildViewById(rootView, id);
      if (swapButton == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.separatorView;
      // Typed as View, so any view class is accepted for this ID. Only its absence
      // aborts the bind.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // addFaceButton is filled from the closeIcon ID.
      id = ViewIds.closeIcon;
      ImageView addFaceButton = ViewBindings.findChildViewById(rootView, id);
      if (addFaceButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, but only after the nine lookups above have succeeded.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.cardPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // The included layout is found as a plain View and then handed to ToolbarBinding.bind;
      // anything that call throws propagates out of this method before construction.
      ToolbarBinding binding_includedBar = ToolbarBinding.bind(includedBar);

      return new CardPagerBinding((ConstraintLayout) rootView, headerLayout, frameContainer,
          nextButton, previousButton, swapButton, cardView, separatorView, itemList, addFaceButton,
          bodyLayout, footerLayout, pager, titleText, binding_includedBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; for
    // an ID unknown to the resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
