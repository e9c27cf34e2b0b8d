/*
 * Gives typed access to the views of the dialog_text_edit layout. inflate builds the layout and
 * hands its root to bind. bind looks up six child views by id in a fixed order and stores them,
 * with the root, in one immutable holder. The first id that is not found stops the lookup and is
 * reported by its resource name in a NullPointerException, so a layout edit that drops or renames
 * any of these ids fails when the dialog is bound rather than later.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.R;

/**
 * The text dialog (TextEditFragment): the text field, the font strip, the palette with its picker
 * button, and clear/done.
 */
public final class DialogTextEditBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so the layout's top
   * element must be one or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View clearButton;

  @NonNull
  public final View doneButton;

  @NonNull
  public final AppCompatEditText textInput;

  @NonNull
  public final RecyclerView fontRecycler;

  @NonNull
  public final View colorPickerButton;

  @NonNull
  public final RecyclerView colorRecycler;

  private DialogTextEditBinding(@NonNull LinearLayout rootView, @NonNull View clearButton, @NonNull View doneButton,
      @NonNull AppCompatEditText textInput, @NonNull RecyclerView fontRecycler, @NonNull View colorPickerButton,
      @NonNull RecyclerView colorRecycler) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.doneButton = doneButton;
    this.textInput = textInput;
    this.fontRecycler = fontRecycler;
    this.colorPickerButton = colorPickerButton;
    this.colorRecycler = colorRecycler;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false even when a parent is given: the parent then only
    // supplies layout parameters, and attaching is done by hand below. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_text_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextEditBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after any break it names the view that was
    // missing.
    missingId: {
      id = R.id.clearButton;
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      View doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.textInput;
      AppCompatEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.fontRecycler;
      RecyclerView fontRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fontRecycler == null) {
        break missingId;
      }

      id = R.id.colorPickerButton;
      View colorPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerButton == null) {
        break missingId;
      }

      id = R.id.colorRecycler;
      RecyclerView colorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (colorRecycler == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new DialogTextEditBinding((LinearLayout) rootView, clearButton, doneButton, textInput, fontRecycler,
          colorPickerButton, colorRecycler);
    }
    // getResourceName turns the int id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
