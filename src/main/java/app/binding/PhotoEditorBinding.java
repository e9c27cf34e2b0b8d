/*
 * Gives typed access to the views of the photo_editor layout, including the app-specific classes
 * Best_Photo_ColorSeek, Best_Photo_DrawPaintView and StickerView, two RecyclerViews, seek and
 * progress bars and an included toolbar. inflate creates the tree from LayoutIds.photo_editor and
 * passes the root to bind. bind checks each child by ID in a fixed order, casts the root to
 * ConstraintLayout, wraps the toolbar in a ToolbarBinding and passes everything positionally to
 * the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_ColorSeek;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_DrawPaintView;
import best.edtphoto.horsewithman_photo_suit.stickerview.imagesticker.StickerView;

public final class PhotoEditorBinding {
  /**
   * Same object as editorRoot; exposed through getRoot.
   */
  private final ConstraintLayout rootView;

  public final RelativeLayout headerLayout;

  public final FrameLayout canvasFrame;

  /**
   * Filled from the topImage ID.
   */
  public final ImageView addTextButton;

  public final ImageView leftImage;

  public final ImageView rightImage;

  public final LinearLayout toolLayout;

  /**
   * colorSeek and paintView are app-specific view classes; the layout must use those classes or
   * subclasses for their IDs, or bind throws ClassCastException.
   */
  public final Best_Photo_ColorSeek colorSeek;

  public final ImageView previewImage;

  public final SeekBar opacitySeek;

  public final Best_Photo_DrawPaintView paintView;

  /**
   * colorLayout and paletteList are filled from the brushLayout and brushList IDs.
   */
  public final LinearLayout colorLayout;

  public final RecyclerView paletteList;

  public final LinearLayout fontLayout;

  public final RecyclerView fontList;

  public final ImageView stickerIcon;

  public final ImageView undoIcon;

  /**
   * The root view itself, cast in bind rather than looked up.
   */
  public final ConstraintLayout editorRoot;

  public final ProgressBar loadingBar;

  public final RelativeLayout bottomLayout;

  public final ImageView redoIcon;

  public final LinearLayout filterLayout;

  public final ImageView saveIcon;

  public final LinearLayout stickerLayout;

  public final StickerView stickerView;

  /**
   * Holds the nested binding built from the included toolbar's root view.
   */
  public final ToolbarBinding includedBar;

  /**
   * Filled from the extraImage ID; it is the only view looked up after the toolbar is bound.
   */
  public final ImageView colorPickerButton;

  /**
   * Arguments are matched purely by position; nine of them are ImageView, so reordering those in
   * bind's call would compile yet tie fields to the wrong views.
   */
  private PhotoEditorBinding(ConstraintLayout rootView,
      RelativeLayout headerLayout, FrameLayout canvasFrame,
      ImageView addTextButton, ImageView leftImage, ImageView rightImage,
      LinearLayout toolLayout, Best_Photo_ColorSeek colorSeek,
      ImageView previewImage, SeekBar opacitySeek,
      Best_Photo_DrawPaintView paintView, LinearLayout colorLayout,
      RecyclerView paletteList, LinearLayout fontLayout,
      RecyclerView fontList, ImageView stickerIcon, ImageView undoIcon,
      ConstraintLayout editorRoot, ProgressBar loadingBar,
      RelativeLayout bottomLayout, ImageView redoIcon,
      LinearLayout filterLayout, ImageView saveIcon,
      LinearLayout stickerLayout, StickerView stickerView,
      ToolbarBinding includedBar, ImageView colorPickerButton) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.canvasFrame = canvasFrame;
    this.addTextButton = addTextButton;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.toolLayout = toolLayout;
    this.colorSeek = colorSeek;
    this.previewImage = previewImage;
    this.opacitySeek = opacitySeek;
    this.paintView = paintView;
    this.colorLayout = colorLayout;
    this.paletteList = paletteList;
    this.fontLayout = fontLayout;
    this.fontList = fontList;
    this.stickerIcon = stickerIcon;
    this.undoIcon = undoIcon;
    this.editorRoot = editorRoot;
    this.loadingBar = loadingBar;
    this.bottomLayout = bottomLayout;
    this.redoIcon = redoIcon;
    this.filterLayout = filterLayout;
    this.saveIcon = saveIcon;
    this.stickerLayout = stickerLayout;
    this.stickerView = stickerView;
    this.includedBar = includedBar;
    this.colorPickerButton = colorPickerButton;
  }

  /**
   * Returns the same ConstraintLayout as editorRoot; both are the view passed to bind.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the returned root gets no layout params from a parent and must be
   * added to a container by the caller.
   */
  public static PhotoEditorBinding inflate(LayoutInflater inflater) {
    return PhotoEditorBinding.inflate(inflater, null, false);
  }

  public static PhotoEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than the parent;
    // attaching is done separately below, and a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(LayoutIds.photo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PhotoEditorBinding.bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view. A view that is found but has the
   * wrong class throws ClassCastException at its assignment instead. rootView must be a
   * ConstraintLayout.
   */
  public static PhotoEditorBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its resource name.
    int id;
    // A break from any check skips the return and reaches the throw with id set to the ID just
    // tried.
    missingId: {
      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // canvasFrame uses the frameContainer ID, the same ID the other screen bindings store as
      // frameContainer or topFrame.
      id = ViewIds.frameContainer;
      FrameLayout canvasFrame = ViewBindings.findChildViewById(rootView, id);
      if (canvasFrame == null) {
        break missingId;
      }

      id = ViewIds.topImage;
      ImageView addTextButton = ViewBindings.findChildViewById(rootView, id);
      if (addTextButton == null) {
        break missingId;
      }

      id = ViewIds.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ViewIds.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = ViewIds.toolLayout;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = ViewIds.colorSeek;
      Best_Photo_ColorSeek colorSeek = ViewBindings.findChildViewById(rootView, id);
      if (colorSeek == null) {
        break missingId;
      }

      id = ViewIds.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ViewIds.opacitySeek;
      SeekBar opacitySeek = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeek == null) {
        break missingId;
      }

      id = ViewIds.paintView;
      Best_Photo_DrawPaintView paintView = ViewBindings.findChildViewById(rootView, id);
      if (paintView == null) {
        break missingId;
      }

      id = ViewIds.brushLayout;
      LinearLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = ViewIds.brushList;
      RecyclerView paletteList = ViewBindings.findChildViewById(rootView, id);
      if (paletteList == null) {
        break missingId;
      }

      id = ViewIds.fontLayout;
      LinearLayout fontLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontLayout == null) {
        break missingId;
      }

      id = ViewIds.fontList;
      RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = ViewIds.stickerIcon;
      ImageView stickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (stickerIcon == null) {
        break missingId;
      }

      id = ViewIds.undoIcon;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, after the sixteen lookups above have passed.
      ConstraintLayout editorRoot = (ConstraintLayout) rootView;

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.redoIcon;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = ViewIds.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = ViewIds.saveIcon;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = ViewIds.stickerLayout;
      LinearLayout stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = ViewIds.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // Found as a plain View, since only its root is needed to build the nested binding.
      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // The toolbar's own children are checked inside ToolbarBinding.bind, which can throw before
      // colorPickerButton below is ever looked up.
      ToolbarBinding binding_includedBar = ToolbarBinding.bind(includedBar);

      id = ViewIds.extraImage;
      ImageView colorPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerButton == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, since the same cast already succeeded for
      // editorRoot.
      return new PhotoEditorBinding((ConstraintLayout) rootView, headerLayout, canvasFrame, addTextButton,
          leftImage, rightImage, toolLayout, colorSeek, previewImage, opacitySeek, paintView,
          colorLayout, paletteList, fontLayout, fontList, stickerIcon, undoIcon, editorRoot,
          loadingBar, bottomLayout, redoIcon, filterLayout, saveIcon, stickerLayout, stickerView,
          binding_includedBar, colorPickerButton);
    }
    // A missing colorPickerButton is only reported if the toolbar bound successfully, because the checks
    // run strictly in order.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the numeric ID, so the missing view can be
    // found in the layout by name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
