/*
 * Gives typed access to the views of the loading_overlay layout: a Lottie animation, a progress
 * bar, and several texts and images under a ConstraintLayout root. inflate builds the tree from
 * LayoutIds.loading_overlay and passes its root to bind, which checks each child by ID and only
 * then calls the private constructor. No nested binding is involved.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingOverlayBinding {
  /**
   * Same object as containerLayout; exposed through getRoot.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout contentLayout;

  public final ImageView thumbnailImage;

  public final TextView titleText;

  /**
   * Filled from the overlayHeaderLayout ID, not the headerLayout ID the other bindings use.
   */
  public final RelativeLayout headerLayout;

  public final TextView subtitleText;

  public final ConstraintLayout containerLayout;

  /**
   * A view with the animationView ID must be a LottieAnimationView; any other class fails with
   * ClassCastException when bind assigns it.
   */
  public final LottieAnimationView animationView;

  public final TextView statusText;

  public final ProgressBar progressBar;

  public final ImageView iconImage;

  private LoadingOverlayBinding(ConstraintLayout rootView,
      LinearLayout contentLayout, ImageView thumbnailImage,
      TextView titleText, RelativeLayout headerLayout,
      TextView subtitleText, ConstraintLayout containerLayout,
      LottieAnimationView animationView, TextView statusText,
      ProgressBar progressBar, ImageView iconImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.containerLayout = containerLayout;
    this.animationView = animationView;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.iconImage = iconImage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LoadingOverlayBinding inflate(LayoutInflater inflater) {
    return LoadingOverlayBinding.inflate(inflater, null, false);
  }

  public static LoadingOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root; the parent only supplies
    // layout params, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LoadingOverlayBinding.bind(root);
  }

  public static LoadingOverlayBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its resource name.
    int id;
    // A break from any check below skips the return; id then names the view that was missing.
    missingId: {
      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.overlayHeaderLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException only after the first five lookups pass.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // iconImage is the last check; once it passes, nothing in bind breaks out of the block.
      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new LoadingOverlayBinding((ConstraintLayout) rootView, contentLayout, thumbnailImage,
          titleText, headerLayout, subtitleText, containerLayout, animationView, statusText,
          progressBar, iconImage);
    }
    // Only reached through a break, so id is the ID of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
