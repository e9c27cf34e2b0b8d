/*
 * Binds the call_rate_frame layout, a FrameLayout root with one required ImageView. inflate makes
 * the tree detached, attaches it to parent on request, and calls bind. bind throws
 * NullPointerException naming call_rate_logo if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

public final class SingleImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView callRateLogo;

  /**
   * This is not a child view. bind fills it with the root, so frameCallRateIv and getRoot() return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout frameCallRateIv;

  private SingleImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView callRateLogo,
      @NonNull FrameLayout frameCallRateIv) {
    this.rootView = rootView;
    this.callRateLogo = callRateLogo;
    this.frameCallRateIv = frameCallRateIv;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false only borrows parent's layout params. attachToParent true needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(LayoutIds.call_rate_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.call_rate_logo;
      ImageView callRateLogo = ViewBindings.findChildViewById(rootView, id);
      if (callRateLogo == null) {
        break missingId;
      }

      // Cast after the logo lookup, so a root that is not a FrameLayout throws ClassCastException
      // only once the logo was found.
      FrameLayout frameCallRateIv = (FrameLayout) rootView;

      return new SingleImageBinding((FrameLayout) rootView, callRateLogo, frameCallRateIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
