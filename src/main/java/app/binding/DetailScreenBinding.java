/*
 * Binds the activity_image layout, a ConstraintLayout screen with a header, a content frame, a
 * list inside a frame, a retry panel and button, and an included toolbar. The one-argument inflate
 * builds a detached tree, and the three-argument form optionally attaches it; both end in bind.
 * bind looks up each child by id in field order and throws NullPointerException with the resource
 * name of the first absent one. It also nests a ToolbarBinding for the toolbar child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

/**
 * A view binding object for {@link android.view.View views} used in ConstraintLayout resource
 * {@code activity_image}.
 */
public final class DetailScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** The banner area; content receives the AdView. */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FrameLayout content;

  /** The retry button inside the retry panel. */
  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final RecyclerView list;

  /** Holds list. */
  @NonNull
  public final FrameLayout listFrame;

  /** The retry panel, shown when the data could not be downloaded or extracted. */
  @NonNull
  public final LinearLayout retryPanel;

  /**
   * Built by ToolbarBinding.bind from the child under the toolbar id, so that binding's own
   * required views are checked as well.
   */
  @NonNull
  public final ToolbarBinding includedToolbar;

  private DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout header,
      @NonNull FrameLayout content, @NonNull ImageView retryButton,
      @NonNull RecyclerView list, @NonNull FrameLayout listFrame,
      @NonNull LinearLayout retryPanel, @NonNull ToolbarBinding includedToolbar) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.retryButton = retryButton;
    this.list = list;
    this.listFrame = listFrame;
    this.retryPanel = retryPanel;
    this.includedToolbar = includedToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from adding the view. The addView below does it only when
    // asked, and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Ids do not follow field names here: header comes from app_bar, retryButton from
      // fullScreenImage, and retryPanel from top_header. A missing-view message therefore names
      // those ids, not the fields.
      id = ViewIds.app_bar;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.content_container;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.fullScreenImage;
      ImageView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ViewIds.image_activity_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      // listFrame is a FrameLayout here, not a ProgressBar widget, although its id is progressBar.
      FrameLayout listFrame = ViewBindings.findChildViewById(rootView, id);
      if (listFrame == null) {
        break missingId;
      }

      id = ViewIds.top_header;
      LinearLayout retryPanel = ViewBindings.findChildViewById(rootView, id);
      if (retryPanel == null) {
        break missingId;
      }

      // The toolbar is looked up last, so it is only checked once every other view was found. A
      // failure inside ToolbarBinding.bind reports the id of a toolbar child, not an id from this
      // layout.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new DetailScreenBinding((ConstraintLayout) rootView, header,
          content, retryButton, list, listFrame, retryPanel, binding_toolbar);
    }
    // getResourceName turns the int id into its package:type/name form for the message. Each break
    // sets id beforehand, so the message names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
