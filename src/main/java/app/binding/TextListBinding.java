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
import best.edtphoto.horsewithman_photo_suit.ViewIds2;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_CustomTextView;

/**
 * Field names do not follow the ids: frameLayout0 comes from headerLayout, recyclerView from
 * textRecyclerView, and layoutOne from bodyLayout. layoutTwo is the root itself.
 */
public final class TextListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout frameLayout0;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout layoutOne;

  @NonNull
  public final RelativeLayout layoutTwo;

  @NonNull
  public final Best_Photo_CustomTextView customTextView;

  private TextListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull RelativeLayout frameLayout0, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout layoutOne,
      @NonNull RelativeLayout layoutTwo, @NonNull Best_Photo_CustomTextView customTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.frameLayout0 = frameLayout0;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.customTextView = customTextView;
  }

  /**
   * Views are checked in this order, and the first null stops binding with that id in the message.
   */
  public static TextListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout binding_frameLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (binding_frameLayout0 == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.textRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.bodyLayout;
      RelativeLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      // The root is reused as layoutTwo. A root that is not a RelativeLayout throws
      // ClassCastException here, after five lookups have succeeded.
      RelativeLayout layoutTwo = (RelativeLayout) rootView;

      id = ViewIds.customTextView;
      Best_Photo_CustomTextView customTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTextView == null) {
        break missingId;
      }

      return new TextListBinding((RelativeLayout) rootView, frameLayout, binding_frameLayout0, imageView, recyclerView, layoutOne, layoutTwo, customTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TextListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TextListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated layout as the root. True with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(ViewIds2.layout_textlist, parent, false);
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
