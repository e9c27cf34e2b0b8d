/*
 * Binds a Toolbar view tree to its children: ten ImageView buttons, one Lottie animation button, a
 * FrameLayout label and a title TextView. It has no inflate method, only bind. The screen bindings
 * call bind with the view they found under the toolbar id. bind looks up each child by id in field
 * order, throws NullPointerException naming the first absent id, and casts the root to Toolbar
 * once all were found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public final class ToolbarBinding {
  /**
   * The Toolbar itself, cast from the view passed to bind; getRoot() returns it.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView selectAssetButton;

  @NonNull
  public final ImageView myCreationButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final ImageView resultButton;

  @NonNull
  public final LottieAnimationView premiumButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final ImageView selectCancelButton;

  @NonNull
  public final ImageView multiSelectButton;

  /**
   * The label is a container rather than an image, and none of its own children are bound here.
   */
  @NonNull
  public final FrameLayout selectModeLabel;

  @NonNull
  public final TextView titleText;

  /**
   * Takes the views in the same order bind looks them up, which is also the field order. Only bind
   * calls this constructor, since it is private.
   */
  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView backButton,
      @NonNull ImageView selectAssetButton, @NonNull ImageView myCreationButton, @NonNull ImageView settingsButton,
      @NonNull ImageView resultButton, @NonNull LottieAnimationView premiumButton,
      @NonNull ImageView shareButton, @NonNull ImageView deleteButton,
      @NonNull ImageView selectButton, @NonNull ImageView selectCancelButton, @NonNull ImageView multiSelectButton,
      @NonNull FrameLayout selectModeLabel,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.selectAssetButton = selectAssetButton;
    this.myCreationButton = myCreationButton;
    this.settingsButton = settingsButton;
    this.resultButton = resultButton;
    this.premiumButton = premiumButton;
    this.shareButton = shareButton;
    this.deleteButton = deleteButton;
    this.selectButton = selectButton;
    this.selectCancelButton = selectCancelButton;
    this.multiSelectButton = multiSelectButton;
    this.selectModeLabel = selectModeLabel;
    this.titleText = titleText;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * All thirteen children are required. The first null result stops the lookups and the exception
   * names that id, so later views are not checked in that call.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Lookups run top to bottom in this order, so with backButton and titleText both absent the
      // message names backButton.
      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Each step reassigns id before its lookup, so a break leaves id naming the view just
      // searched for.
      id = ViewIds.selectAssetButton;
      ImageView selectAssetButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAssetButton == null) {
        break missingId;
      }

      id = ViewIds.myCreationButton;
      ImageView myCreationButton = ViewBindings.findChildViewById(rootView, id);
      if (myCreationButton == null) {
        break missingId;
      }

      id = ViewIds.settingsButton;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = ViewIds.resultButton;
      ImageView resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      // premiumButton must be a LottieAnimationView. Any other view type under premiumButton
      // fails with ClassCastException, not with the missing-view message.
      id = ViewIds.premiumButton;
      // A null premiumButton takes the missing-view path just like the ImageViews.
      LottieAnimationView premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = ViewIds.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.selectButton;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = ViewIds.selectCancelButton;
      ImageView selectCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCancelButton == null) {
        break missingId;
      }

      id = ViewIds.multiSelectButton;
      ImageView multiSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectButton == null) {
        break missingId;
      }

      // selectModeLabel is a FrameLayout, unlike the ImageView children above. Changing
      // its type in the layout means changing these locals and fields too.
      id = ViewIds.selectModeLabel;
      FrameLayout selectModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectModeLabel == null) {
        break missingId;
      }

      // titleText is the final check; reaching the return means every earlier lookup found its
      // view.
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The Toolbar cast runs only after all lookups pass. A root of another type then throws
      // ClassCastException rather than the missing-view message, and only when every child exists.
      return new ToolbarBinding((Toolbar) rootView, backButton, selectAssetButton, myCreationButton,
          settingsButton, resultButton, premiumButton, shareButton, deleteButton, selectButton,
          selectCancelButton, multiSelectButton, selectModeLabel, titleText);
    }
    // getResourceName gives the id in package:type/entry form. The screen bindings call this bind
    // directly, so this message, naming a toolbar child, escapes their bind unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
