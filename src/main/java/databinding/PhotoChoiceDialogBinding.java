/*
 * Gives typed access to the dialog_photo_choice layout: camera, gallery and cancel, as three
 * TextViews in a LinearLayout. inflate creates the view tree and bind resolves the three options
 * by id, in that order. A missing id ends binding with a NullPointerException that carries its
 * resource name. The fields are public and final, so callers read the views directly once bound.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * Where a face photo comes from: camera, gallery, or cancel.
 */
public final class PhotoChoiceDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraOption;

  @NonNull
  public final TextView galleryOption;

  @NonNull
  public final TextView cancelButton;

  private PhotoChoiceDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cameraOption, @NonNull TextView galleryOption, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.cameraOption = cameraOption;
    this.galleryOption = galleryOption;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout parameters; attaching is left to
   * the caller.
   */
  @NonNull
  public static PhotoChoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoChoiceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so it returns the root needed by bind. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoChoiceDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the throw below can report which view was not
    // found.
    missingId: {
      id = R.id.cameraOption;
      TextView cameraOption = ViewBindings.findChildViewById(rootView, id);
      if (cameraOption == null) {
        break missingId;
      }

      id = R.id.galleryOption;
      TextView galleryOption = ViewBindings.findChildViewById(rootView, id);
      if (galleryOption == null) {
        break missingId;
      }

      // The cancel view's layout id is choiceCancel, while the field is named cancelButton.
      id = R.id.choiceCancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Built only after all three lookups succeeded; the root must be a LinearLayout.
      return new PhotoChoiceDialogBinding((LinearLayout) rootView, cameraOption, galleryOption, cancelButton);
    }
    // Example: if galleryOption were missing, the loop stops there and cancel is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
