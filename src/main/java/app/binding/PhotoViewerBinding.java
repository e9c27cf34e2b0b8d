/*
 * Gives typed access to the views of the photo_viewer layout: a PhotoView, a ShapeableImageView,
 * two RecyclerViews, four frames, three image buttons, a progress bar and an included toolbar
 * under a ConstraintLayout root. inflate creates the tree and passes its root to bind. bind checks
 * each child by ID, casts the root and binds the toolbar last before calling the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.customview.photoview.PhotoView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class PhotoViewerBinding {
  /**
   * Same object as contentLayout; exposed through getRoot.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout headerLayout;

  /**
   * Filled from the frameContainer ID; bottomFrame, leftFrame and rightFrame each have an ID of
   * their own.
   */
  public final FrameLayout topFrame;

  public final FrameLayout bottomFrame;

  public final MaterialCardView cardView;

  /**
   * thumbList comes from the itemList ID and targetList from the gridList ID.
   */
  public final RecyclerView thumbList;

  /**
   * addFaceButton, targetsButton and compareButton are filled from the closeIcon, imageTwo and
   * imageThree IDs.
   */
  public final ImageView addFaceButton;

  public final ImageView targetsButton;

  public final ImageView compareButton;

  /**
   * The app's own PhotoView class; a view of another class under this ID fails bind with
   * ClassCastException.
   */
  public final PhotoView photoView;

  public final ShapeableImageView roundedImage;

  public final ConstraintLayout contentLayout;

  public final FrameLayout leftFrame;

  public final FrameLayout rightFrame;

  /**
   * Filled from the loadingBar ID.
   */
  public final ProgressBar progressBar;

  public final RecyclerView targetList;

  public final ToolbarBinding includedBar;

  /**
   * Positional only: several parameters share the FrameLayout, ImageView or RecyclerView types, so
   * an argument swap in bind would compile but bind the wrong views.
   */
  private PhotoViewerBinding(ConstraintLayout rootView,
      RelativeLayout headerLayout, FrameLayout topFrame,
      FrameLayout bottomFrame, MaterialCardView cardView,
      RecyclerView thumbList, ImageView addFaceButton, ImageView targetsButton,
      ImageView compareButton, PhotoView photoView,
      ShapeableImageView roundedImage, ConstraintLayout contentLayout,
      FrameLayout leftFrame, FrameLayout rightFrame,
      ProgressBar progressBar, RecyclerView targetList,
      ToolbarBinding includedBar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.topFrame = topFrame;
    this.bottomFrame = bottomFrame;
    this.cardView = cardView;
    this.thumbList = thumbList;
    this.addFaceButton = addFaceButton;
    this.targetsButton = targetsButton;
    this.compareButton = compareButton;
    this.photoView = photoView;
    this.roundedImage = roundedImage;
    this.contentLayout = contentLayout;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.progressBar = progressBar;
    this.targetList = targetList;
    this.includedBar = includedBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PhotoViewerBinding inflate(LayoutInflater inflater) {
    return PhotoViewerBinding.inflate(inflater, null, false);
  }

  public static PhotoViewerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout's root; the parent only
    // provides layout params, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(LayoutIds.photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PhotoViewerBinding.bind(root);
  }

  public static PhotoViewerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its resource name.
    int id;
    // Any break skips the return; id then holds the ID of the view that was missing.
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = ViewIds.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      RecyclerView thumbList = ViewBindings.findChildViewById(rootView, id);
      if (thumbList == null) {
        break missingId;
      }

      id = ViewIds.closeIcon;
      ImageView addFaceButton = ViewBindings.findChildViewById(rootView, id);
      if (addFaceButton == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      ImageView targetsButton = ViewBindings.findChildViewById(rootView, id);
      if (targetsButton == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      ImageView compareButton = ViewBindings.findChildViewById(rootView, id);
      if (compareButton == null) {
        break missingId;
      }

      id = ViewIds.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = ViewIds.roundedImage;
      ShapeableImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a ConstraintLayout fails with
      // ClassCastException only after the ten lookups above.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.leftFrame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = ViewIds.rightFrame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.gridList;
      RecyclerView targetList = ViewBindings.findChildViewById(rootView, id);
      if (targetList == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Binding the toolbar is the final step; whatever ToolbarBinding.bind throws propagates from
      // this method unchanged.
      ToolbarBinding binding_includedBar = ToolbarBinding.bind(includedBar);

      // The repeated cast cannot fail, as the same cast already produced contentLayout.
      return new PhotoViewerBinding((ConstraintLayout) rootView, headerLayout, topFrame,
          bottomFrame, cardView, thumbList, addFaceButton, targetsButton, compareButton, photoView, roundedImage,
          contentLayout, leftFrame, rightFrame, progressBar, targetList, binding_includedBar);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
