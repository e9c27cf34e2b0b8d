/*
 * Gives typed access to the dialog_download_progress layout: a CircularProgressIndicator from an
 * outside library and a message TextView, under a LinearLayout. inflate creates the layout and
 * bind finds both views by id. Binding throws a NullPointerException naming the first id that is
 * absent. The indicator is typed by findChildViewById's generic return, so a view of another class
 * under that id would fail with a ClassCastException.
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
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The data download dialog: a message and the circular percentage.
 */
public final class ProgressDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final TextView messageText;

  private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull CircularProgressIndicator progressView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.messageText = messageText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and without attaching.
   */
  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that the layout root itself reaches bind. The explicit addView needs
    // a non-null parent when the flag is set.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // The progress indicator is resolved before the message, so it is the one reported if both are
    // missing.
    missingId: {
      id = R.id.downloadProgress;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.downloadMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Both views were found; the root must be a LinearLayout for this cast.
      return new ProgressDialogBinding((LinearLayout) rootView, progressView, messageText);
    }
    // id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
