/*
 * Binds the photo editor layout, layout_editor, to twenty-seven typed fields. They include the
 * camera PreviewView, a Best_Photo_ZoomView, two seek bars, several panels and thirteen image
 * views. The root must be a RelativeLayout and is stored twice: as the private rootView returned
 * by getRoot and as the public containerLayout. inflate builds the tree detached and passes its
 * root to bind, which checks each child in a fixed order and only then calls the private
 * constructor, so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;

import androidx.viewbinding.ViewBindings;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_ZoomView;

/**
 * The class is final and has no setters, so callers read the public fields directly and an
 * instance keeps pointing at the same views for as long as it is held.
 */
public final class EditorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView closeToolsButton;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ImageView suitButton;

  @NonNull
  public final ImageView flipButton;

  @NonNull
  public final ImageView restoreButton;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ImageView galleryButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView undoButton;

  @NonNull
  public final ImageView toolsButton;

  @NonNull
  public final ImageView switchCameraButton;

  @NonNull
  public final ImageView cutButton;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final RelativeLayout photoArea;

  @NonNull
  public final LinearLayout photoContainer;

  @NonNull
  public final LinearLayout doneButton;

  @NonNull
  public final RelativeLayout photoLayout;

  @NonNull
  public final LinearLayout cameraBar;

  @NonNull
  public final LinearLayout toolPanel;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final SeekBar offsetSeekBar;

  @NonNull
  public final SeekBar brushSizeSeekBar;

  @NonNull
  public final LinearLayout brushPanel;

  @NonNull
  public final Best_Photo_ZoomView zoomView;

  /**
   * The parameter order differs from the lookup order in bind, and only the constructor call at
   * the end of bind has to match it argument by argument. Because many parameters share a type, a
   * swapped pair would still compile.
   */
  private EditorBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout containerLayout,
      @NonNull ImageView closeToolsButton, @NonNull ImageView redoButton, @NonNull ImageView suitButton,
      @NonNull ImageView flipButton, @NonNull ImageView restoreButton, @NonNull ImageView captureButton,
      @NonNull ImageView photoImage, @NonNull ImageView galleryButton, @NonNull ImageView resetButton,
      @NonNull ImageView undoButton, @NonNull ImageView toolsButton,
      @NonNull ImageView switchCameraButton, @NonNull ImageView cutButton, @NonNull RelativeLayout bottomPanel,
      @NonNull RelativeLayout photoArea, @NonNull LinearLayout photoContainer,
      @NonNull LinearLayout doneButton, @NonNull RelativeLayout photoLayout,
      @NonNull LinearLayout cameraBar, @NonNull LinearLayout toolPanel,
      @NonNull LinearLayout panelLayout, @NonNull PreviewView previewView,
      @NonNull SeekBar offsetSeekBar, @NonNull SeekBar brushSizeSeekBar, @NonNull LinearLayout brushPanel,
      @NonNull Best_Photo_ZoomView zoomView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.closeToolsButton = closeToolsButton;
    this.redoButton = redoButton;
    this.suitButton = suitButton;
    this.flipButton = flipButton;
    this.restoreButton = restoreButton;
    this.captureButton = captureButton;
    this.photoImage = photoImage;
    this.galleryButton = galleryButton;
    this.resetButton = resetButton;
    this.undoButton = undoButton;
    this.toolsButton = toolsButton;
    this.switchCameraButton = switchCameraButton;
    this.cutButton = cutButton;
    this.bottomPanel = bottomPanel;
    this.photoArea = photoArea;
    this.photoContainer = photoContainer;
    this.doneButton = doneButton;
    this.photoLayout = photoLayout;
    this.cameraBar = cameraBar;
    this.toolPanel = toolPanel;
    this.panelLayout = panelLayout;
    this.previewView = previewView;
    this.offsetSeekBar = offsetSeekBar;
    this.brushSizeSeekBar = brushSizeSeekBar;
    this.brushPanel = brushPanel;
    this.zoomView = zoomView;
  }

  /**
   * Each step assigns id before searching, so a break out of the labeled block leaves id holding
   * the absent view. The lines after the block resolve it with getResourceName and throw
   * NullPointerException naming it. Searches cover only the descendants of rootView, never
   * rootView itself.
   */
  public static EditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      // Most ids here are named by number, and only these lines fix the mapping: captureButton is
      // imageOne, cutButton imageTwo, toolsButton imageThree, flipButton imageFour, suitButton
      // imageFive, galleryButton imageSix, closeToolsButton imageEight, restoreButton imageNine,
      // resetButton imageTen, redoButton imageEleven, switchCameraButton imageTwelve and
      // undoButton imageThirteen.
      id = ViewIds.imageOne;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      ImageView cutButton = ViewBindings.findChildViewById(rootView, id);
      if (cutButton == null) {
        break missingId;
      }

      // offsetSeekBar is found as seekOne, and brushSizeSeekBar, further down, as seekTwo.
      id = ViewIds.seekOne;
      SeekBar offsetSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (offsetSeekBar == null) {
        break missingId;
      }

      // brushPanel is the view with id toolsLayout, while toolPanel below is layoutTwo, so the
      // names do not mirror the ids.
      id = ViewIds.toolsLayout;
      LinearLayout brushPanel = ViewBindings.findChildViewById(rootView, id);
      if (brushPanel == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      ImageView toolsButton = ViewBindings.findChildViewById(rootView, id);
      if (toolsButton == null) {
        break missingId;
      }

      id = ViewIds.seekTwo;
      SeekBar brushSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brushSizeSeekBar == null) {
        break missingId;
      }

      id = ViewIds.imageFour;
      ImageView flipButton = ViewBindings.findChildViewById(rootView, id);
      if (flipButton == null) {
        break missingId;
      }

      id = ViewIds.imageFive;
      ImageView suitButton = ViewBindings.findChildViewById(rootView, id);
      if (suitButton == null) {
        break missingId;
      }

      id = ViewIds.imageSix;
      ImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      // photoImage is bound under the iconImage id.
      id = ViewIds.iconImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = ViewIds.imageEight;
      ImageView closeToolsButton = ViewBindings.findChildViewById(rootView, id);
      if (closeToolsButton == null) {
        break missingId;
      }

      id = ViewIds.imageNine;
      ImageView restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = ViewIds.imageTen;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // The layout ids map as follows: photoContainer is layoutOne, toolPanel layoutTwo and
      // cameraBar layoutThree, then after the root cast photoArea is layoutFour, bottomPanel
      // layoutFive, photoLayout layoutSix and doneButton layoutSeven.
      id = ViewIds.layoutOne;
      LinearLayout photoContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoContainer == null) {
        break missingId;
      }

      id = ViewIds.layoutTwo;
      LinearLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolPanel == null) {
        break missingId;
      }

      id = ViewIds.layoutThree;
      LinearLayout cameraBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraBar == null) {
        break missingId;
      }

      // containerLayout is the root itself, cast to RelativeLayout after seventeen successful
      // lookups. A root of another class throws ClassCastException here rather than the
      // missing-view NullPointerException, and the nine lookups after this line never run.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = ViewIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.imageEleven;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      id = ViewIds.zoomView;
      // The generic lookup is cast to Best_Photo_ZoomView on assignment, so a view with this id
      // but of another class ends bind with ClassCastException.
      Best_Photo_ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      id = ViewIds.layoutFour;
      RelativeLayout photoArea = ViewBindings.findChildViewById(rootView, id);
      if (photoArea == null) {
        break missingId;
      }

      id = ViewIds.layoutFive;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = ViewIds.layoutSix;
      RelativeLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = ViewIds.layoutSeven;
      LinearLayout doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = ViewIds.imageTwelve;
      ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = ViewIds.imageThirteen;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      // The root is cast a second time here, but the cast for containerLayout has already
      // succeeded on the same object, so this one cannot fail.
      return new EditorBinding((RelativeLayout) rootView, containerLayout, closeToolsButton, redoButton,
          suitButton, flipButton, restoreButton, captureButton, photoImage, galleryButton, resetButton, undoButton,
          toolsButton, switchCameraButton, cutButton, bottomPanel, photoArea, photoContainer, doneButton,
          photoLayout, cameraBar, toolPanel, panelLayout, previewView, offsetSeekBar, brushSizeSeekBar, brushPanel,
          zoomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // layout_editor is inflated with attachToRoot false so the returned view is the layout's own
    // root, as bind requires, and a given parent only supplies layout params. attachToParent true
    // then needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(LayoutIds.layout_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
