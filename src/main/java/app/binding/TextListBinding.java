/*
 * Binds layout_textlist, a RelativeLayout root, to seven typed fields: six are found as children
 * and one, mainLayout, is the root itself. inflate creates the tree detached and passes its root
 * to bind. bind checks the children in a fixed order, casts the root partway through that sequence
 * and constructs the holder only when nothing is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_CustomTextView;

/**
 * Field names do not follow the ids: adFrame comes from frameLayout, recyclerView from
 * textRecyclerView, backButton from imageView and bannerLayout from bodyLayout. mainLayout is the
 * root itself.
 */
public final class TextListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Best_Photo_CustomTextView customTextView;

  private TextListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adFrame,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView backButton,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout bannerLayout,
      @NonNull RelativeLayout mainLayout, @NonNull Best_Photo_CustomTextView customTextView) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.bannerLayout = bannerLayout;
    this.mainLayout = mainLayout;
    this.customTextView = customTextView;
  }

  /**
   * Before each search, id is set to the view about to be looked up, so a break leaves id pointing
   * at the absent one and the message names that resource. Lookups cover descendants only, never
   * the root.
   */
  public static TextListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = ViewIds.textRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.bodyLayout;
      RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      // The root is reused as mainLayout. A root that is not a RelativeLayout throws
      // ClassCastException here, after five lookups have succeeded.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = ViewIds.customTextView;
      // The generic lookup is cast on assignment, so a child with this id that is not a
      // Best_Photo_CustomTextView throws ClassCastException, while a missing one takes the same
      // NullPointerException path as the others.
      Best_Photo_CustomTextView customTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTextView == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same object.
      return new TextListBinding((RelativeLayout) rootView, adFrame, headerLayout, backButton, recyclerView, bannerLayout, mainLayout, customTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TextListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, and a given
    // parent only supplies layout params; when attachToParent is true the parent must not be null.
    View root = inflater.inflate(LayoutIds.layout_textlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
