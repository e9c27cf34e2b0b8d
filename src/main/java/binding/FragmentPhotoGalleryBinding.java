/*
 * Gives typed access to the fragment_photo_gallery layout. inflate creates the layout and passes
 * its root to bind, which finds the grid, the empty text and the progress bar by id and keeps them
 * with the FrameLayout root. Each of the three views is required. The first one absent ends the
 * lookup with a NullPointerException naming its id, and no binding object is returned.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * Typed handles to the fragment_photo_gallery layout: the grid, its empty view and the progress
 * view shown while the folder is listed.
 */
public final class FragmentPhotoGalleryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView photoRecycler;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar progressView;

  private FragmentPhotoGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView photoRecycler, @NonNull TextView emptyView,
      @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.photoRecycler = photoRecycler;
    this.emptyView = emptyView;
    this.progressView = progressView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false here so the inflater returns the layout's own root, which
    // bind needs, rather than the parent. The flag is applied by hand right after.
    View root = inflater.inflate(R.layout.fragment_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path below, with id
    // still set to the id that failed.
    missingId: {
      id = R.id.photoRecycler;
      RecyclerView photoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photoRecycler == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one. Any other type
      // throws ClassCastException here, after the three lookups have succeeded.
      return new FragmentPhotoGalleryBinding((FrameLayout) rootView, photoRecycler, emptyView,
          progressView);
    }
    // Example: if progressView were absent, id is R.id.progressView and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
