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
  /**
   * getRoot and loadingView return this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout appBar;

  @NonNull
  public final ImageView campus;

  @NonNull
  public final ImageView cloud1;

  @NonNull
  public final ImageView cloud2;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final LinearLayout loadingViewBackground;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final LottieAnimationView progressLottie;

  @NonNull
  public final TextView progressPercentText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ToolbarBinding toolbar;

  private LoadingScreenBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appBar,
      @NonNull ImageView campus, @NonNull ImageView cloud1, @NonNull ImageView cloud2,
      @NonNull ConstraintLayout loadingView, @NonNull LinearLayout loadingViewBackground,
      @NonNull ProgressBar progressBar2, @NonNull LottieAnimationView progressLottie,
      @NonNull TextView progressPercentText, @NonNull TextView progressText,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.campus = campus;
    this.cloud1 = cloud1;
    this.cloud2 = cloud2;
    this.loadingView = loadingView;
    this.loadingViewBackground = loadingViewBackground;
    this.progressBar2 = progressBar2;
    this.progressLottie = progressLottie;
    this.progressPercentText = progressPercentText;
    this.progressText = progressText;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root's layout_ attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(LayoutIds.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingScreenBinding bind(@NonNull View rootView) {
    // Ids are checked in field order. The first null result ends the block, and the exception
    // reports that id by resource name.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Here appBar is a FrameLayout found under loading_app_bar, not the RelativeLayout under
      // app_bar used by the other screens.
      id = ViewIds.loading_app_bar;
      FrameLayout appBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.campus;
      ImageView campus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (campus == null) {
        break missingId;
      }

      id = ViewIds.cloud1;
      ImageView cloud1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cloud1 == null) {
        break missingId;
      }

      id = ViewIds.cloud2;
      ImageView cloud2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cloud2 == null) {
        break missingId;
      }

      // loadingView is the root itself, taken without a lookup, so it never triggers the
      // missing-view exception.
      ConstraintLayout loadingView = (ConstraintLayout) rootView;

      id = ViewIds.loading_view_background;
      LinearLayout loadingViewBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingViewBackground == null) {
        break missingId;
      }

      id = ViewIds.progress_bar2;
      ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // progressLottie must be a LottieAnimationView and progressBar2 a ProgressBar. Other view
      // types under these ids throw ClassCastException instead.
      id = ViewIds.progress_lottie;
      LottieAnimationView progressLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressLottie == null) {
        break missingId;
      }

      id = ViewIds.progress_percent_text;
      TextView progressPercentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressPercentText == null) {
        break missingId;
      }

      id = ViewIds.progress_text;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The toolbar is checked last, so all earlier views are confirmed present before
      // ToolbarBinding.bind checks the toolbar's own children.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new LoadingScreenBinding((ConstraintLayout) rootView, appBar, campus, cloud1, cloud2,
          loadingView, loadingViewBackground, progressBar2, progressLottie, progressPercentText,
          progressText, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
