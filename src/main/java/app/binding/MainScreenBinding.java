/*
 * Binds the activity_gallery layout: a ConstraintLayout root, also exposed as galleryRoot, with a
 * header, a content frame, a RecyclerView list and an included toolbar. The one-argument inflate
 * gives a detached tree, the three-argument form may add it to parent, and both call bind. bind
 * finds each child by id and throws NullPointerException naming the first absent one. The toolbar
 * child is expanded through ToolbarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * {@code activity_gallery}.
 */
public final class MainScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** The banner area; content receives the AdView. */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FrameLayout content;

  /**
   * Holds the root itself, so galleryRoot and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout galleryRoot;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ToolbarBinding includedToolbar;

  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout header,
      @NonNull FrameLayout content, @NonNull ConstraintLayout galleryRoot,
      @NonNull RecyclerView list, @NonNull ToolbarBinding includedToolbar) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.galleryRoot = galleryRoot;
    this.list = list;
    this.includedToolbar = includedToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches only if asked. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so when several views are absent the exception names the
    // earliest one, e.g. app_bar before os_image_list.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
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

      // Taken from the root without a lookup, so it can never trigger the missing-view path. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout galleryRoot = (ConstraintLayout) rootView;

      // The list comes from os_image_list, not from the image_activity_list id that
      // DetailScreenBinding uses.
      id = ViewIds.os_image_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If the toolbar lacks a child, ToolbarBinding.bind throws from here, and the message
      // carries that toolbar child's id.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new MainScreenBinding((ConstraintLayout) rootView, header, content,
          galleryRoot, list, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
