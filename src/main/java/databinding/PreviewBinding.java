/*
 * Gives typed access to the dialog_face_preview layout: an ImageView for the face plus cancel and
 * save TextViews under a LinearLayout. Both inflate overloads route to bind. bind checks
 * previewImage, previewCancel and previewSave in turn and returns a binding only if all three
 * exist. A missing one is reported by name in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The face preview dialog of CropImageActivity: the cropped face, cancel and save.
 */
public final class PreviewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView saveButton;

  private PreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView previewImage, @NonNull TextView cancelButton, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attaches nothing; suited to a dialog's content view.
   */
  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout resource is dialog_face_preview, though the class is named PreviewBinding.
    View root = inflater.inflate(R.layout.dialog_face_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup jumps out of this block, leaving id as the id that failed.
    missingId: {
      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.previewCancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.previewSave;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout must keep that as its top element.
      return new PreviewBinding((LinearLayout) rootView, previewImage, cancelButton, saveButton);
    }
    // The exception message gives the missing id's resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
