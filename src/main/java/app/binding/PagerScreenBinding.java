/*
 * Gives typed access to the pager_screen layout: a ViewPager2, two containers and an included
 * toolbar under a ConstraintLayout root. inflate creates the tree and passes its root to bind,
 * which checks each child in order, wraps the toolbar's root in a ToolbarBinding and builds the
 * instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

public final class PagerScreenBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from the headerLayout ID, the same ID CardPagerBinding stores as headerLayout.
   */
  public final RelativeLayout overlayLayout;

  public final FrameLayout frameContainer;

  /**
   * The root view itself, also returned by getRoot.
   */
  public final ConstraintLayout screenLayout;

  public final ViewPager2 pager;

  public final ToolbarBinding includedBar;

  private PagerScreenBinding(ConstraintLayout rootView,
      RelativeLayout overlayLayout, FrameLayout frameContainer,
      ConstraintLayout screenLayout, ViewPager2 pager,
      ToolbarBinding includedBar) {
    this.rootView = rootView;
    this.overlayLayout = overlayLayout;
    this.frameContainer = frameContainer;
    this.screenLayout = screenLayout;
    this.pager = pager;
    this.includedBar = includedBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PagerScreenBinding inflate(LayoutInflater inflater) {
    return PagerScreenBinding.inflate(inflater, null, false);
  }

  public static PagerScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout's root; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(LayoutIds.pager_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PagerScreenBinding.bind(root);
  }

  public static PagerScreenBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException after the two lookups above.
      ConstraintLayout screenLayout = (ConstraintLayout) rootView;

      id = ViewIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Built only after the includedBar view is found; anything ToolbarBinding.bind throws
      // propagates unchanged.
      ToolbarBinding binding_includedBar = ToolbarBinding.bind(includedBar);

      return new PagerScreenBinding((ConstraintLayout) rootView, overlayLayout, frameContainer,
          screenLayout, pager, binding_includedBar);
    }
    // id holds the last ID assigned before the break, which is the missing view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
