/*
 * Gives typed access to the dialog_permission layout: a title, a cancel button and a settings
 * button, all TextViews under a LinearLayout root. Every inflate path funnels into bind. bind
 * resolves the three ids in order and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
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
 * The camera-permission dialog: a title, cancel, and a button to the app settings.
 */
public final class PermissionDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView settingsButton;

  private PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView cancelButton, @NonNull TextView settingsButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.settingsButton = settingsButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a view that has no parent yet: null parent, nothing attached.
   */
  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false makes inflate return the layout root itself. The optional attach is
    // then done explicitly, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for error reporting: the title is checked first, then cancel, then
    // settings.
    missingId: {
      id = R.id.permissionTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.permissionCancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.permissionSettings;
      TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Cast to LinearLayout; a layout whose root is another type throws ClassCastException here.
      return new PermissionDialogBinding((LinearLayout) rootView, titleText, cancelButton, settingsButton);
    }
    // Reached only through a break, with id set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
