/*
 * Gives typed access to the dialog_notification layout: a LinearLayout holding two TextView
 * buttons, later and allow. inflate, with or without a parent, ends in bind. bind resolves
 * notificationLater and then notificationAllow, and it throws a NullPointerException naming the
 * first id it cannot find, so no partly filled binding exists.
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
 * The notification-permission prompt: later (ask again in 48 h) or allow.
 */
public final class NotificationDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final TextView allowButton;

  private NotificationDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView laterButton, @NonNull TextView allowButton) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.allowButton = allowButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with a null parent and attachToParent false.
   */
  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created unattached so bind receives it rather than the parent. If attachToParent
    // is true, parent must not be null for the addView below.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and the first missing one decides which id the error
    // names.
    missingId: {
      id = R.id.notificationLater;
      TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.notificationAllow;
      TextView allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      // Both buttons were found; the root cast needs a LinearLayout top element.
      return new NotificationDialogBinding((LinearLayout) rootView, laterButton, allowButton);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
