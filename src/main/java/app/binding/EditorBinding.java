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
import best.edtphoto.horsewithman_photo_suit.ViewIds2;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_ZoomView;

/**
 * Typed references to the editor layout's views, including a PreviewView and a
 * Best_Photo_ZoomView. All twenty-eight fields are non-null after construction. containerLayout
 * and rootView are the same object.
 */
public final class EditorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView imageEight;

  @NonNull
  public final ImageView imageEleven;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageNine;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageTen;

  @NonNull
  public final ImageView imageThirteen;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwelve;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final RelativeLayout layoutFive;

  @NonNull
  public final RelativeLayout layoutFour;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutSeven;

  @NonNull
  public final RelativeLayout layoutSix;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final SeekBar seekOne;

  @NonNull
  public final SeekBar seekTwo;

  @NonNull
  public final LinearLayout toolsLayout;

  @NonNull
  public final Best_Photo_ZoomView zoomView;

  /**
   * Many parameters share a type, so swapping two ImageView, LinearLayout or RelativeLayout
   * arguments still compiles. The call in bind must keep this exact order.
   */
  private EditorBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout containerLayout,
      @NonNull ImageView imageEight, @NonNull ImageView imageEleven, @NonNull ImageView imageFive,
      @NonNull ImageView imageFour, @NonNull ImageView imageNine, @NonNull ImageView imageOne,
      @NonNull ImageView imageSeven, @NonNull ImageView imageSix, @NonNull ImageView imageTen,
      @NonNull ImageView imageThirteen, @NonNull ImageView imageThree,
      @NonNull ImageView imageTwelve, @NonNull ImageView imageTwo, @NonNull RelativeLayout layoutFive,
      @NonNull RelativeLayout layoutFour, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutSeven, @NonNull RelativeLayout layoutSix,
      @NonNull LinearLayout layoutThree, @NonNull LinearLayout layoutTwo,
      @NonNull LinearLayout panelLayout, @NonNull PreviewView previewView,
      @NonNull SeekBar seekOne, @NonNull SeekBar seekTwo, @NonNull LinearLayout toolsLayout,
      @NonNull Best_Photo_ZoomView zoomView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.imageEight = imageEight;
    this.imageEleven = imageEleven;
    this.imageFive = imageFive;
    this.imageFour = imageFour;
    this.imageNine = imageNine;
    this.imageOne = imageOne;
    this.imageSeven = imageSeven;
    this.imageSix = imageSix;
    this.imageTen = imageTen;
    this.imageThirteen = imageThirteen;
    this.imageThree = imageThree;
    this.imageTwelve = imageTwelve;
    this.imageTwo = imageTwo;
    this.layoutFive = layoutFive;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutSeven = layoutSeven;
    this.layoutSix = layoutSix;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.panelLayout = panelLayout;
    this.previewView = previewView;
    this.seekOne = seekOne;
    this.seekTwo = seekTwo;
    this.toolsLayout = toolsLayout;
    this.zoomView = zoomView;
  }

  /**
   * Views are checked one by one in this order. The first null stops binding, and the exception
   * names that id. Views after it are never looked up, so only one missing view is reported per
   * failure.
   */
  public static EditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ViewIds.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.seekOne;
      SeekBar seekOne = ViewBindings.findChildViewById(rootView, id);
      if (seekOne == null) {
        break missingId;
      }

      id = ViewIds.toolsLayout;
      LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.seekTwo;
      SeekBar seekTwo = ViewBindings.findChildViewById(rootView, id);
      if (seekTwo == null) {
        break missingId;
      }

      id = ViewIds.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.imageFive;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = ViewIds.imageSix;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      // imageSeven is bound under the iconImage id, not under a numbered id like its neighbours.
      id = ViewIds.iconImage;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = ViewIds.imageEight;
      ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = ViewIds.imageNine;
      ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = ViewIds.imageTen;
      ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = ViewIds.layoutOne;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ViewIds.layoutTwo;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ViewIds.layoutThree;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      // The root is reused as containerLayout and needs no lookup. A root that is not a
      // RelativeLayout throws ClassCastException here, after seventeen lookups have already
      // succeeded, and not the missing-view message.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = ViewIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.imageEleven;
      ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = ViewIds.zoomView;
      Best_Photo_ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      id = ViewIds.layoutFour;
      RelativeLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = ViewIds.layoutFive;
      RelativeLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = ViewIds.layoutSix;
      RelativeLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      id = ViewIds.layoutSeven;
      LinearLayout layoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = ViewIds.imageTwelve;
      ImageView imageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageTwelve == null) {
        break missingId;
      }

      id = ViewIds.imageThirteen;
      ImageView imageThirteen = ViewBindings.findChildViewById(rootView, id);
      if (imageThirteen == null) {
        break missingId;
      }

      return new EditorBinding((RelativeLayout) rootView, containerLayout, imageEight, imageEleven,
          imageFive, imageFour, imageNine, imageOne, imageSeven, imageSix, imageTen, imageThirteen,
          imageThree, imageTwelve, imageTwo, layoutFive, layoutFour, layoutOne, layoutSeven,
          layoutSix, layoutThree, layoutTwo, panelLayout, previewView, seekOne, seekTwo, toolsLayout,
          zoomView);
    }
    // getResourceName turns the numeric id into a readable name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditorBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes give no layout params until something adds
    // the view to a parent.
    return inflate(inflater, null, false);
  }

  public static EditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the returned view is the layout's root, not the parent. The
    // parent only supplies layout params, and addView attaches it when asked. True with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(ViewIds2.layout_editor, parent, false);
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
