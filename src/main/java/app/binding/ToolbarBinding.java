package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import b1.a_2;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the toolbar layout that the screen bindings share. It has no inflate method, so it
 * is created only by bind on an existing view, which the screen bindings do for their toolbar
 * view.
 */
public final class ToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView airDataBackground;

  @NonNull
  public final ImageView airDataBg;

  @NonNull
  public final ImageView airReportBg;

  @NonNull
  public final ImageView arErrorIcon;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LottieAnimationView cameraAnimation;

  @NonNull
  public final ImageView changeCameraPosition;

  @NonNull
  public final ImageView copyrightLogo;

  @NonNull
  public final ImageView filterBg;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final ImageView magicIcon;

  @NonNull
  public final ImageView gridLogo;

  @NonNull
  public final FrameLayout impBg;

  @NonNull
  public final FrameLayout impressumBg;

  @NonNull
  public final TextView titleToolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView airDataBackground,
      @NonNull ImageView airDataBg, @NonNull ImageView airReportBg, @NonNull ImageView arErrorIcon,
      @NonNull ImageView backArrow, @NonNull LottieAnimationView cameraAnimation,
      @NonNull ImageView changeCameraPosition, @NonNull ImageView copyrightLogo,
      @NonNull ImageView filterBg, @NonNull ImageView flashButton, @NonNull ImageView magicIcon,
      @NonNull ImageView gridLogo, @NonNull FrameLayout impBg, @NonNull FrameLayout impressumBg,
      @NonNull TextView titleToolbar) {
    this.rootView = rootView;
    this.airDataBackground = airDataBackground;
    this.airDataBg = airDataBg;
    this.airReportBg = airReportBg;
    this.arErrorIcon = arErrorIcon;
    this.backArrow = backArrow;
    this.cameraAnimation = cameraAnimation;
    this.changeCameraPosition = changeCameraPosition;
    this.copyrightLogo = copyrightLogo;
    this.filterBg = filterBg;
    this.flashButton = flashButton;
    this.magicIcon = magicIcon;
    this.gridLogo = gridLogo;
    this.impBg = impBg;
    this.impressumBg = impressumBg;
    this.titleToolbar = titleToolbar;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * All fifteen children are required. The first null result stops the lookups and the exception
   * names that id, so later views are not checked in that call.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.air_data_background;
      ImageView airDataBackground = (ImageView) a_2.a(rootView, id);
      if (airDataBackground == null) {
        break missingId;
      }

      id = ViewIds.air_data_bg;
      ImageView airDataBg = (ImageView) a_2.a(rootView, id);
      if (airDataBg == null) {
        break missingId;
      }

      id = ViewIds.air_report_bg;
      ImageView airReportBg = (ImageView) a_2.a(rootView, id);
      if (airReportBg == null) {
        break missingId;
      }

      id = ViewIds.ar_error_icon;
      ImageView arErrorIcon = (ImageView) a_2.a(rootView, id);
      if (arErrorIcon == null) {
        break missingId;
      }

      id = ViewIds.back_arrow;
      ImageView backArrow = (ImageView) a_2.a(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      // cameraAnimation must be a LottieAnimationView. Any other view type under camera_animation
      // fails with ClassCastException, not with the missing-view message.
      id = ViewIds.camera_animation;
      LottieAnimationView cameraAnimation = (LottieAnimationView) a_2.a(rootView, id);
      if (cameraAnimation == null) {
        break missingId;
      }

      id = ViewIds.change_camera_position;
      ImageView changeCameraPosition = (ImageView) a_2.a(rootView, id);
      if (changeCameraPosition == null) {
        break missingId;
      }

      id = ViewIds.copyright_logo;
      ImageView copyrightLogo = (ImageView) a_2.a(rootView, id);
      if (copyrightLogo == null) {
        break missingId;
      }

      id = ViewIds.filter_bg;
      ImageView filterBg = (ImageView) a_2.a(rootView, id);
      if (filterBg == null) {
        break missingId;
      }

      id = ViewIds.flash_button;
      ImageView flashButton = (ImageView) a_2.a(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = ViewIds.magic_icon;
      ImageView magicIcon = (ImageView) a_2.a(rootView, id);
      if (magicIcon == null) {
        break missingId;
      }

      id = ViewIds.grid_logo;
      ImageView gridLogo = (ImageView) a_2.a(rootView, id);
      if (gridLogo == null) {
        break missingId;
      }

      // impBg and impressumBg are FrameLayouts, unlike the ImageView children above. Changing
      // their type in the layout means changing these casts and fields too.
      id = ViewIds.imp_bg;
      FrameLayout impBg = (FrameLayout) a_2.a(rootView, id);
      if (impBg == null) {
        break missingId;
      }

      id = ViewIds.impressum_bg;
      FrameLayout impressumBg = (FrameLayout) a_2.a(rootView, id);
      if (impressumBg == null) {
        break missingId;
      }

      id = ViewIds.title_toolbar;
      TextView titleToolbar = (TextView) a_2.a(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      // The root cast requires the androidx.appcompat Toolbar, not android.widget.Toolbar.
      return new ToolbarBinding((Toolbar) rootView, airDataBackground, airDataBg, airReportBg,
          arErrorIcon, backArrow, cameraAnimation, changeCameraPosition, copyrightLogo, filterBg,
          flashButton, magicIcon, gridLogo, impBg, impressumBg, titleToolbar);
    }
    // The message uses the resource name rather than the number, so a missing view is reported by
    // its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
