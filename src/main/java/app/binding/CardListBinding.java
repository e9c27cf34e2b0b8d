/*
 * Gives the settings screen typed access to twelve required child views plus a nested
 * ToolbarBinding for the toolbar view. inflate builds the tree from layout_card_list without
 * attaching it and passes the root to bind. bind resolves each child in a fixed order and throws
 * on the first one that is missing. The private constructor runs only after every lookup succeeds,
 * so a partly bound instance is never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.R;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

/**
 * Typed references to the settings screen's views (layout_card_list), checked once in bind. Every
 * field is non-null after construction.
 */
public final class CardListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only public field that holds a nested binding rather than a View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final LinearLayout settingsContent;

  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final LinearLayout rateButton;

  @NonNull
  public final LinearLayout policyButton;

  @NonNull
  public final LinearLayout termsButton;

  @NonNull
  public final LinearLayout premiumButton;

  @NonNull
  public final LinearLayout supportButton;

  @NonNull
  public final TextView photosLabel;

  @NonNull
  public final RecyclerView photosRecycler;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar loadingView;

  private CardListBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull FrameLayout previewContainer, @NonNull LinearLayout settingsContent,
      @NonNull LinearLayout shareButton, @NonNull LinearLayout rateButton,
      @NonNull LinearLayout policyButton, @NonNull LinearLayout termsButton,
      @NonNull LinearLayout premiumButton, @NonNull LinearLayout supportButton,
      @NonNull TextView photosLabel, @NonNull RecyclerView photosRecycler,
      @NonNull TextView emptyView, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.previewContainer = previewContainer;
    this.settingsContent = settingsContent;
    this.shareButton = shareButton;
    this.rateButton = rateButton;
    this.policyButton = policyButton;
    this.termsButton = termsButton;
    this.premiumButton = premiumButton;
    this.supportButton = supportButton;
    this.photosLabel = photosLabel;
    this.photosRecycler = photosRecycler;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
  }

  /**
   * Ids come from two classes, ViewIds and R.id, but every step follows the same rule. The id is
   * stored before each search, so a break leaves it naming the absent view, and the code after the
   * labeled block turns it into a resource name for the NullPointerException message. A view that
   * is present but of another class fails instead with ClassCastException when it is assigned to
   * its typed local.
   */
  public static CardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.toolbar;
      // The toolbar is fetched as a plain View because it is passed to ToolbarBinding.bind next
      // rather than being stored as it is. That call runs before any later lookup, so anything it
      // throws surfaces ahead of a missing view further down.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Several field names differ from their ids: previewContainer is found as imageContainer,
      // settingsContent as contentLayout, shareButton as shareLayout, rateButton as ratingLayout,
      // photosRecycler as recyclerView and loadingView as progressBar.
      id = ViewIds.imageContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      LinearLayout settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = ViewIds.shareLayout;
      LinearLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.ratingLayout;
      LinearLayout rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.policyLayout;
      LinearLayout policyButton = ViewBindings.findChildViewById(rootView, id);
      if (policyButton == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      LinearLayout termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.premiumLayout;
      LinearLayout premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.supportLayout;
      LinearLayout supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.photosLabel;
      TextView photosLabel = ViewBindings.findChildViewById(rootView, id);
      if (photosLabel == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all thirteen lookups pass.
      return new CardListBinding((ConstraintLayout) rootView, binding_toolbar, previewContainer,
          settingsContent, shareButton, rateButton, policyButton, termsButton, premiumButton,
          supportButton, photosLabel, photosRecycler, emptyView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the layout's own root, while a given
    // parent still lets the inflater derive layout params. With attachToParent true the parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.layout_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
