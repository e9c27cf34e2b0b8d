/*
 * Binds the activity_loading layout, whose ConstraintLayout root doubles as loadingView. It holds
 * an app bar frame, three images, a panel, a progress bar, a Lottie animation, two texts and an
 * included toolbar. Both inflate overloads end in bind, and the one-argument form passes no parent
 * and never attaches. bind resolves each child by id in a fixed order, stops at the first null and
 * throws NullPointerException naming it. It delegates the toolbar's children to
 * ToolbarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A view binding object for {@link android.view.View views} used in ConstraintLayout resource
 * {@code activity_loading}.
 */
public final class LoadingScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout appBar;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Same object as rootView; bind assigns the root here without a lookup.
   */
  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Nested binding for the view under the toolbar id; every child that ToolbarBinding requires
   * must be present too.
   */
  @NonNull
  public final ToolbarBinding includedToolbar;

  private LoadingScreenBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appBar,
      @NonNull ImageView photoImage, @NonNull ImageView saveButton, @NonNull ImageView cancelButton,
      @NonNull ConstraintLayout loadingView, @NonNull LinearLayout panel,
      @NonNull ProgressBar progress, @NonNull LottieAnimationView animation,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull ToolbarBinding includedToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.photoImage = photoImage;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.loadingView = loadingView;
    this.panel = panel;
    this.progress = progress;
    this.animation = animation;
    this.titleText = titleText;
    this.messageText = messageText;
    this.includedToolbar = includedToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so the inflater never attaches. attachToParent true adds the
    // view once and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingScreenBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.loading_app_bar;
      FrameLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Field and id names differ: photoImage uses campus, saveButton uses cloud1 and cancelButton
      // uses cloud2. Messages and layout edits must use the id names.
      id = ViewIds.campus;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = ViewIds.cloud1;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.cloud2;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast sits between lookups but cannot break. A root that is not a ConstraintLayout
      // throws ClassCastException before panel is checked.
      ConstraintLayout loadingView = (ConstraintLayout) rootView;

      id = ViewIds.loading_view_background;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // progress comes from progress_bar2, titleText from progress_percent_text and messageText
      // from progress_text; panel above uses loading_view_background.
      id = ViewIds.progress_bar2;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // animation must be a LottieAnimationView and progress a ProgressBar. Other view
      // types under these ids throw ClassCastException instead.
      id = ViewIds.progress_lottie;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = ViewIds.progress_percent_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.progress_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only if all the views above exist.
      id = ViewIds.toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_includedToolbar = ToolbarBinding.bind(includedToolbar);

      // rootView fills both the first parameter and loadingView, so getRoot() and loadingView hold
      // the same ConstraintLayout.
      return new LoadingScreenBinding((ConstraintLayout) rootView, appBar, photoImage, saveButton, cancelButton,
          loadingView, panel, progress, animation, titleText,
          messageText, binding_includedToolbar);
    }
    // Reached only by a break. getResourceName throws Resources.NotFoundException instead if the
    // id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
