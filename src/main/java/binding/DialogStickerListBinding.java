/*
 * Turns the sticker dialog's layout into typed view references. inflate builds the view tree and
 * may attach it, then hands it to bind, which looks up each required child by id and stops at the
 * first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The sticker dialog (StickerListFragment): the sticker grid and its close button.
 */
public final class DialogStickerListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final RecyclerView stickerRecycler;

  private DialogStickerListBinding(@NonNull LinearLayout rootView, @NonNull View closeButton,
      @NonNull RecyclerView stickerRecycler) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.stickerRecycler = stickerRecycler;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStickerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back, not the parent; attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.dialog_sticker_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStickerListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the absent view for the
    // error below.
    missingId: {
      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.stickerRecycler;
      RecyclerView stickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stickerRecycler == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root throws ClassCastException.
      return new DialogStickerListBinding((LinearLayout) rootView, closeButton, stickerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
