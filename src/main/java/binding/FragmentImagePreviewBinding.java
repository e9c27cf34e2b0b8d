/*
 * Binds the fragment_image_preview layout, whose top view is itself the BigImageView. No child
 * lookup is needed: bind casts the root and stores that one object as both root and imageView.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import best.edtphoto.horsewithman_photo_suit.R;

import com.github.piasy.biv.view.BigImageView;

/**
 * Binding of fragment_image_preview: its only view, the zoomable image, is the root.
 */
public final class FragmentImagePreviewBinding {
  @NonNull
  private final BigImageView rootView;

  @NonNull
  public final BigImageView imageView;

  private FragmentImagePreviewBinding(@NonNull BigImageView rootView, @NonNull BigImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public BigImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters here; attaching happens below and needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null root is rejected here with the argument's
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is any other view type.
    BigImageView imageView = (BigImageView) rootView;
    return new FragmentImagePreviewBinding(imageView, imageView);
  }
}
