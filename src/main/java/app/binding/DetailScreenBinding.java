package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
  /**
   * imageBackgroundLayout is this same root. imageActivityRoot is a separate child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView fullScreenImage;

  @NonNull
  public final RecyclerView imageActivityList;

  @NonNull
  public final ConstraintLayout imageActivityRoot;

  @NonNull
  public final ConstraintLayout imageBackgroundLayout;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final LinearLayout shadowView;

  @NonNull
  public final TextView testAdButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout topHeader;

  private DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar,
      @NonNull FrameLayout contentContainer, @NonNull ImageView fullScreenImage,
      @NonNull RecyclerView imageActivityList, @NonNull ConstraintLayout imageActivityRoot,
      @NonNull ConstraintLayout imageBackgroundLayout, @NonNull FrameLayout progressBar,
      @NonNull LinearLayout shadowView, @NonNull TextView testAdButton,
      @NonNull TextView textView2, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout topHeader) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentContainer = contentContainer;
    this.fullScreenImage = fullScreenImage;
    this.imageActivityList = imageActivityList;
    this.imageActivityRoot = imageActivityRoot;
    this.imageBackgroundLayout = imageBackgroundLayout;
    this.progressBar = progressBar;
    this.shadowView = shadowView;
    this.testAdButton = testAdButton;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.topHeader = topHeader;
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
    // With attachToParent true, parent must be non-null, since the layout is inflated detached and
    // added afterwards.
    View root = inflater.inflate(LayoutIds.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break the message names the first absent
    // view in this order.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.app_bar;
      RelativeLayout appBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.content_container;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.fullScreenImage;
      ImageView fullScreenImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fullScreenImage == null) {
        break missingId;
      }

      id = ViewIds.image_activity_list;
      RecyclerView imageActivityList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (imageActivityList == null) {
        break missingId;
      }

      id = ViewIds.image_activity_root;
      ConstraintLayout imageActivityRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageActivityRoot == null) {
        break missingId;
      }

      // imageBackgroundLayout is the root itself, taken between lookups, so it never triggers the
      // missing-view exception.
      ConstraintLayout imageBackgroundLayout = (ConstraintLayout) rootView;

      id = ViewIds.progressBar;
      // progressBar is a FrameLayout here, not a ProgressBar widget. The cast follows the layout's
      // element type.
      FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // shadowView is read from the left_button_container id, the same id MainScreenBinding uses
      // for leftButtonContainer.
      id = ViewIds.left_button_container;
      LinearLayout shadowView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // testAdButton is read from page_title and textView2 from title_toolbar. Renaming those ids
      // in the layout changes which views these fields get.
      id = ViewIds.page_title;
      TextView testAdButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (testAdButton == null) {
        break missingId;
      }

      id = ViewIds.title_toolbar;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The toolbar is bound before top_header is checked. So an absent toolbar child throws from
      // ToolbarBinding.bind even when top_header is also absent.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = ViewIds.top_header;
      LinearLayout topHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      return new DetailScreenBinding((ConstraintLayout) rootView, appBar,
          contentContainer, fullScreenImage, imageActivityList, imageActivityRoot,
          imageBackgroundLayout, progressBar, shadowView, testAdButton, textView2, binding_toolbar,
          topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
