/*
 * Binds the activity_image_overkill layout: a ConstraintLayout root, kept also as
 * imageOverkillContainer, holding a header, a content frame, a TabLayout, a ViewPager2 and an
 * included toolbar. The inflate overloads produce the tree, attach it to parent only when asked,
 * and pass it to bind. bind resolves each child by id in order and breaks at the first null to
 * throw NullPointerException naming it. It builds the toolbar's own binding through
 * ToolbarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.google.android.material.tabs.TabLayout;

/**
 * A view binding object for {@link android.view.View views} used in ConstraintLayout resource
 * {@code activity_image_overkill}.
 */
public final class TabPagerScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FrameLayout content;

  /**
   * The root ConstraintLayout again, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout imageOverkillContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ToolbarBinding includedToolbar;

  /**
   * Parameter names follow the layout ids; field names do not. appBar goes to header,
   * contentContainer to content, tabLayout to tabs, viewPager to pager and toolbar to
   * includedToolbar.
   */
  private TabPagerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull FrameLayout contentContainer,
      @NonNull ConstraintLayout imageOverkillContainer, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.header = appBar;
    this.content = contentContainer;
    this.imageOverkillContainer = imageOverkillContainer;
    this.tabs = tabLayout;
    this.pager = viewPager;
    this.includedToolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the addView below is the only attach. It throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(LayoutIds.activity_image_overkill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = ViewIds.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // No lookup and no break here, because the root is reused. A root of another type fails this
      // cast with ClassCastException.
      ConstraintLayout imageOverkillContainer = (ConstraintLayout) rootView;

      id = ViewIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The toolbar is checked last, so it is reported missing only when header, content, tabs and
      // pager were all found.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new TabPagerScreenBinding((ConstraintLayout) rootView, appBar, contentContainer,
          imageOverkillContainer, tabLayout, viewPager, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
