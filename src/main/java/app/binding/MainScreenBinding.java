package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * {@code activity_gallery}.
 */
public final class MainScreenBinding {
  /**
   * getRoot and galleryRoot return this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ConstraintLayout galleryRoot;

  @NonNull
  public final LinearLayout leftButtonContainer;

  @NonNull
  public final RecyclerView osImageList;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ToolbarBinding toolbar;

  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout appBar,
      @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout galleryRoot,
      @NonNull LinearLayout leftButtonContainer, @NonNull RecyclerView osImageList,
      @NonNull TextView pageTitle, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentContainer = contentContainer;
    this.galleryRoot = galleryRoot;
    this.leftButtonContainer = leftButtonContainer;
    this.osImageList = osImageList;
    this.pageTitle = pageTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_ attributes have no parent to build layout
   * params from.
   */
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(LayoutIds.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so when several views are absent the exception names the
    // earliest one, e.g. app_bar before page_title.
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

      // galleryRoot is the root cast, so it needs no lookup and never causes the missing-view
      // exception. A root that is not a ConstraintLayout throws here.
      ConstraintLayout galleryRoot = (ConstraintLayout) rootView;

      id = ViewIds.left_button_container;
      LinearLayout leftButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftButtonContainer == null) {
        break missingId;
      }

      id = ViewIds.os_image_list;
      RecyclerView osImageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (osImageList == null) {
        break missingId;
      }

      id = ViewIds.page_title;
      TextView pageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      // Only the toolbar's presence is checked here. ToolbarBinding.bind then checks its children
      // and throws with the id of the first absent one inside it.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new MainScreenBinding((ConstraintLayout) rootView, appBar, contentContainer,
          galleryRoot, leftButtonContainer, osImageList, pageTitle, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
