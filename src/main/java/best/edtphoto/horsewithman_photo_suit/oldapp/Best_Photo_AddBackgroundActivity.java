/*
 * Builds a composite photo: a cut-out subject from Best_Photo_HomeActivity.savedBitmap is trimmed
 * off the main thread and placed over a background. The background can be a bundled file, plain
 * white, a picked color, or a camera or gallery photo passed through
 * Best_Photo_CropBackgroundActivity. Blur, freehand drawing, text stickers in stickerContainer and
 * image stickers in stickerView go on top, and saving snapshots canvasLayout into a PNG before
 * opening PreviewActivity. Each tab toggle runs 100 ms after its tap and closes the other panels.
 * Bitmaps move between screens through static fields, and child screens report back through
 * onActivityResult by request code.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import app.photo.ui.BitmapOrientationUtils;
import app.photo.ui.TransformTouchListener;
import app.photo.ui.TextStyleOptions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardItemBinding;
import app.support.MediaUtils;

import best.edtphoto.horsewithman_photo_suit.CategoryListActivity;
import best.edtphoto.horsewithman_photo_suit.PreviewActivity;
import best.edtphoto.horsewithman_photo_suit.R;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_ColorSeek.ColorSeekListener;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_DrawPaintView.DrawMode;
import best.edtphoto.horsewithman_photo_suit.oldapp.Best_Photo_DrawPaintView.DrawerType;
import best.edtphoto.horsewithman_photo_suit.stickerview.imagesticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import sticker.ImageSticker;
import transition.AdTransitionUtils;
import startup.StartupHelper;

public class Best_Photo_AddBackgroundActivity extends AppCompatActivity implements TextStickerView.TextStickerListener {

    /**
     * Public static, so these views and pickedBitmap outlive any one instance of this activity and
     * can be reached from other classes; onCreate assigns the views, and the camera and gallery
     * result handlers assign pickedBitmap.
     */
    public static RelativeLayout canvasLayout;
    public static FrameLayout stickerContainer;
    /**
     * When true, the next add-text result replaces the options of the selected text sticker
     * instead of adding a new sticker. openAddText clears it before opening the text screen, and
     * the 502 result handler clears it after an edit.
     */
    public static boolean isEditingText;
    public static LinearLayout textOptionsLayout;
    public static StickerView stickerView;
    /**
     * Holds the camera or gallery photo, already rotated and possibly halved, and is set just
     * before the crop screen is started with request 50.
     */
    public static Bitmap pickedBitmap;
    Context activityContext = this;

    ImageView mainImage, backgroundImage, arrowHintImage;
   RelativeLayout arrowHintLayout;
    private AnimationDrawable arrowAnimation;
    ImageView backButton, addTextButton, backgroundTabButton, colorTabButton, blurTabButton, drawTabButton, addStickerButton, saveButton, drawModeIcon, strokeSizeIcon;
    LinearLayout drawOptionsLayout, eraserButtonLayout, strokeSizeLayout, undoLayout, redoLayout, topLayout;
    SeekBar blurSeekBar, strokeSeekBar;
    RecyclerView textFontList, backgroundList;
    /**
     * cutOutBitmap is the trimmed subject; backgroundBitmap is the unblurred background that every
     * blur starts from; snapshotBitmap is the flattened canvas that SaveImageTask writes out.
     */
    Bitmap cutOutBitmap, backgroundBitmap, snapshotBitmap;
    CardItemBinding exitDialogBinding;
    Dialog exitDialog;
    /**
     * backgroundIndex marks the selected background row and starts at 2, the row for
     * backgroundPaths.get(0), which onCreate loads first; -1 marks no row. textColorIndex and
     * fontIndex hold the selected sticker's palette and font positions, -1 meaning none.
     * paintColor is the pen color that toggleDrawPanel reapplies whenever the draw panel opens.
     */
    int backgroundIndex = 2, textColorIndex = -1, fontIndex = -1, paintColor = -1;
    /**
     * Timestamp in the camera temp file name, kept so the request 10 result can rebuild exactly
     * the same path.
     */
    String tempTimestamp;
    /**
     * Absolute paths of the bundled background files, sorted by name; background list row n shows
     * entry n - 2.
     */
    ArrayList<String> backgroundPaths = new ArrayList<>();
    Best_Photo_ColorSeek backgroundColorSeek, textColorSeek, paintColorSeek;
    /**
     * isImageBackgroundFlag is true while the background is a bitmap and false after white or a
     * color is picked; toggleBlurPanel opens the blur slider only while it is true.
     */
    boolean pendingPanelSwitch, isImageBackgroundFlag = true; 
    /**
     * Uses the system display density and ignores context; the cast truncates, so 100 dp at
     * density 2.75 gives 275 px, and 3 dp at density 1.5 gives 4 px.
     */
    int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Reads the MediaStore orientation column for imageUri, in degrees. The result stays -1 when
     * the query returns null, throws, or does not return exactly one row; rotateBitmap treats -1
     * like 0 and leaves the image unrotated.
     */
    public int getImageOrientation(Context context, Uri imageUri) {
        int orientation = -1;
        try {
            Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null) {
                try {
                    // Zero rows or several rows both return -1, so the image is not rotated unless
                    // exactly one row matches.
                    if (cursor.getCount() != 1) {
                        return orientation;
                    }
                    if (cursor != null && cursor.moveToFirst()) {
                        orientation = cursor.getInt(0);
                        cursor.close();
                        return orientation;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
        }
        return orientation;
    }

    /**
     * Sets the text color seek's range and the starting pen color, and text colors returned from
     * the add-text screen are matched against it. Best_Photo_ColorSeek draws these as its steps.
     */
    static String[] colorPalette = {"#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D",
            "#AEEA00", "#C6FF00", "#00C853", "#69F0AE", "#9E9D24",
            "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C",
            "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1",
            "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5",
            "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C",
            "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292",
            "#D50000", "#F44336", "#212121", "#616161", "#9E9E9E",
            "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63"};

    /**
     * Applies a color picked on textColorSeek to each text sticker whose border is showing, since
     * a visible border marks the selected stickers. It also stores the seek position on each of
     * them, so selecting one later puts the seek back where it was. Changes that are not flagged
     * manual are ignored.
     */
    ColorSeekListener textColorListener = new ColorSeekListener() {
        @Override
        public void onColorSeekStart(Best_Photo_ColorSeek colorSeek) {
        }

        @Override
        public void onColorSeekChanged(Best_Photo_ColorSeek colorSeek, int selectedColor, boolean isManual) {
            if (isManual) {
                try {
                    textColorIndex = colorSeek.getProgress();
                    int childCount = stickerContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = stickerContainer.getChildAt(i);
                        if (view instanceof TextStickerView) {
                            if (((TextStickerView) view).getBorderVisibility()) {
                                ((TextStickerView) view).applyTextColor(selectedColor);
                                ((TextStickerView) view).setTextColorIndex(textColorIndex);
                                view.invalidate();
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onColorSeekStop(Best_Photo_ColorSeek colorSeek) {
        }

    };
    /**
     * A manual pick turns the background into a flat color. The list loses its marked row, the
     * image is cleared so the view's background color shows through, and isImageBackgroundFlag is
     * cleared so the blur tab refuses to open. backgroundBitmap itself is not cleared.
     */
    ColorSeekListener backgroundColorListener = new ColorSeekListener() {
        @Override
        public void onColorSeekStart(Best_Photo_ColorSeek colorSeek) {
        }

        @Override
        public void onColorSeekChanged(Best_Photo_ColorSeek colorSeek, int selectedColor, boolean isManual) {
            if (isManual) {
                backgroundIndex = -1;
                backgroundList.getAdapter().notifyDataSetChanged();
                isImageBackgroundFlag = false;
                backgroundImage.setImageBitmap(null);
                backgroundImage.setBackgroundColor(selectedColor);
            }
        }

        @Override
        public void onColorSeekStop(Best_Photo_ColorSeek colorSeek) {
        }

    };
    /**
     * A manual color pick also leaves eraser mode: draw mode and its icon are forced back on. The
     * color is stored in paintColor, so toggleDrawPanel reapplies it each time the panel opens.
     */
    ColorSeekListener paintColorListener = new ColorSeekListener() {
        @Override
        public void onColorSeekStart(Best_Photo_ColorSeek colorSeek) {
        }

        @Override
        public void onColorSeekChanged(Best_Photo_ColorSeek colorSeek, int selectedColor, boolean isManual) {
            if (isManual) {
                drawView.setMode(DrawMode.DRAW);
                drawModeIcon.setImageResource(R.drawable.t);
                drawView.setPaintStrokeColor(selectedColor);
                paintColor = selectedColor;
            }
        }

        @Override
        public void onColorSeekStop(Best_Photo_ColorSeek colorSeek) {
        }

    };
    /**
     * Paint layer over the canvas. Touch drawing is switched on only by toggleDrawPanel; every
     * other panel change turns it off.
     */
    Best_Photo_DrawPaintView drawView;
    FontAdapter fontAdapter;

    /**
     * Called by a TextStickerView when it is touched, with v as that sticker. It deselects every
     * text sticker, closes the background, color, blur and draw panels and resets their tab icons,
     * and hides the image sticker frame. It then selects v, shows the text options, and moves
     * textColorSeek and the font list to v's stored values.
     */
    @Override
    public void onTouchDown(View v) {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ((TextStickerView) stickerContainer.getChildAt(i)).setBorderVisibility(false);
            }
        } catch (Exception e) {
        }
        try
        {
            drawTabButton.setImageResource(R.drawable.o);
            blurTabButton.setImageResource(R.drawable.d);
            colorTabButton.setImageResource(R.drawable.m);

            backgroundTabButton.setImageResource(R.drawable.a);

            backgroundList.setVisibility(View.GONE);
            backgroundColorSeek.setVisibility(View.GONE);
            blurSeekBar.setVisibility(View.GONE);

            drawOptionsLayout.setVisibility(View.GONE);
            drawView.setDrawTouch(false);
            mainImage.setOnTouchListener(new TransformTouchListener());

        } catch (Exception e) {
        }
        // The text options panel is shown before v is selected, so it stays open even if the
        // selection steps below fail.
        textOptionsLayout.setVisibility(View.VISIBLE);
        try {
            if(null != stickerView) {
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                stickerView.invalidate();
            }
        }
        catch(Exception e) {
        }
        try {
            ((TextStickerView)v).setBorderVisibility(true);
            int colorIndex = ((TextStickerView)v).getTextColorIndex();
            textColorIndex = colorIndex;
            // A sticker with no palette position (-1) moves the seek to 0, while textColorIndex
            // keeps -1.
            if(colorIndex > -1) {
                textColorSeek.setProgress(colorIndex);
            } else {
                textColorSeek.setProgress(0);
            }
        } catch (Exception e) {
        }

        try {
            // Only the first selected sticker is read. Its font is looked up case-insensitively in
            // R.array.a and the last match wins. No match gives -1, and the font list then
            // scrolls to 0.
            int viewCount = stickerContainer.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                TextStickerView textSticker = (TextStickerView) stickerContainer.getChildAt(i);
                if (textSticker.getBorderVisibility()) {
                    String font = textSticker.getCurrentTextFont();
                    String[] fonts = getResources().getStringArray(R.array.a);
                    boolean found = false;
                    for (int f = 0; f < fonts.length; f++) {
                        if (font.equalsIgnoreCase(fonts[f])) {
                            fontIndex = f;
                            found = true;
                        }
                    }
                    if (!found) {
                        fontIndex = -1;
                    }
                    fontAdapter.notifyDataSetChanged();
                    if (fontIndex >= 0) {
                        textFontList.scrollToPosition(fontIndex);
                    } else {
                        textFontList.scrollToPosition(0);
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onTextStickerAction() {
    }

    @Override
    public void onTextStickerEdit(View view, String text) {
    }

    /**
     * Called by a text sticker after it changes. If no TextStickerView still shows its border, no
     * text is selected, so the text options panel is hidden.
     */
    @Override
    public void onTextStickerUpdated() {
        try {
            boolean isOneVisible = false;
            int viewCount = stickerContainer.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View textSticker = stickerContainer.getChildAt(i);
                if (textSticker instanceof TextStickerView && ((TextStickerView)textSticker).getBorderVisibility()) {
                    isOneVisible = true;
                }
            }
            if (!isOneVisible) {
                textOptionsLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

    }



    /**
     * Trims the white margin from Best_Photo_HomeActivity.savedBitmap on a worker thread behind a
     * progress dialog that cannot be cancelled, then shows the result on mainImage.
     * OutOfMemoryError is caught along with exceptions, so a huge or all-white source ends in a
     * "Try again" toast instead of a crash.
     */
    class CutOutLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean success;

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                cutOutBitmap = cropToContent(Best_Photo_HomeActivity.savedBitmap);
                success = true;
            } catch (Exception | OutOfMemoryError e) {
                success = false;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressDialog.dismiss();

            // The arrow hint appears only on the first run. The key is written and committed
            // before the hint is shown, so later launches find it and skip the hint. The hint
            // shows whether or not trimming succeeded.
            SharedPreferences prefs = getSharedPreferences("dialogpref", MODE_PRIVATE);
            String arrowHintShown = prefs.getString("arrowanim", null);
            if(null == arrowHintShown)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("arrowanim", "yes");
                editor.commit();
                arrowHintLayout.setVisibility(View.VISIBLE);
                try {
                    arrowAnimation.start();
                } catch (Exception ex) {

                }
            }
            if (success) {
                // The subject is shown and made touchable only after trimming succeeds; on failure
                // mainImage keeps whatever it had before.
                mainImage.setImageBitmap(cutOutBitmap);
                mainImage.setOnTouchListener(new TransformTouchListener());
            } else {
                Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Best_Photo_AddBackgroundActivity.this, R.style.ProgressDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }

    /**
     * Row 0 opens the camera or gallery dialog, row 1 sets a white background, and each row n from
     * 2 up shows and applies backgroundPaths.get(n - 2). With 5 bundled files there are 7 rows.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        Context context;

        public BackgroundAdapter(Context context) {
            this.context = context;
        }

        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v, parent, false);

            return new BackgroundViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The two fixed rows come before the files. backgroundPaths is filled only in
            // onCreate, so the row count never changes afterwards.
            return backgroundPaths.size() + 2;
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, int position) {


            // Only the row equal to backgroundIndex shows the selection mark, and -1 marks none.
            // Every selection change calls notifyDataSetChanged so the mark is redrawn.
            if (backgroundIndex == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }

            if (position == 0) {
                holder.thumbnail.setImageResource(R.drawable.c);
            } else if (position == 1) {
                holder.thumbnail.setImageResource(R.drawable.S);
            } else {
                try {
                    // Glide loads the thumbnail from the file path off the main thread; a failure
                    // only prints a stack trace, and the row stays empty.
                    com.bumptech.glide.Glide.with(Best_Photo_AddBackgroundActivity.this).load(backgroundPaths.get(position - 2)).into(holder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener captures position from this bind. Because rows never shift, the
            // captured value always matches the row that was tapped.
            holder.thumbnail.setOnClickListener(view -> {


                    if (position == 0) {
                        Dialog dialog = new Dialog(Best_Photo_AddBackgroundActivity.this);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(R.layout.G);
                        ImageView cancel = dialog.findViewById(R.id.g0);
                        cancel.setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                        ImageView capture = dialog.findViewById(R.id.f0);
                        capture.setOnClickListener(v -> {
                            dialog.dismiss();
                            CategoryListActivity.skipNextAppOpenAd = true;
                            // A new timestamp gives each capture its own temp file inside the app
                            // files directory.
                            tempTimestamp = String.valueOf(System.currentTimeMillis());
                            File file = new File(getFilesDir(), "temp" + tempTimestamp + ".jpg");
                            try
                            {
                                // If createNewFile fails, only a stack trace is printed and the
                                // camera intent is still sent.
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The authority must equal the FileProvider authority declared for
                            // this package, or getUriForFile throws. The camera app writes the
                            // full photo into this file.
                            Uri uri = FileProvider.getUriForFile(Best_Photo_AddBackgroundActivity.this, Best_Photo_AddBackgroundActivity.this.getPackageName() + ".provider", file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Request code 10; its result handler decodes this same file.
                            startActivityForResult(intent, 10);
                        });
                        ImageView pick = dialog.findViewById(R.id.k1);
                        pick.setOnClickListener(v -> {
                            dialog.dismiss();
                            CategoryListActivity.skipNextAppOpenAd = true;
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // Request code 2; the result carries the picked image's content URI in
                            // getData.
                            startActivityForResult(intent, 2);
                        });
                        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        // A dim of 0.98 makes the screen behind the dialog nearly black.
                        layoutParams.dimAmount = 0.98F;
                        dialog.getWindow().setAttributes(layoutParams);
                        dialog.show();
                    } else if (position == 1) {
                        // White is handled like a picked color: the list mark is cleared and blur
                        // is disabled. setProgress(1) resets the slider, and SeekBar reports that
                        // change with fromUser false, so no blur is computed.
                        backgroundIndex = -1;
                        notifyDataSetChanged();
                        isImageBackgroundFlag = false;
                        backgroundImage.setImageBitmap(null);
                        backgroundImage.setBackgroundColor(Color.WHITE);
                        blurSeekBar.setProgress(1);
                    } else {
                        // The mark moves at once. The full-size file is decoded and shown 100 ms
                        // later on the main thread, stretched to the view with FIT_XY, and becomes
                        // the new unblurred backgroundBitmap. Resetting the slider to 1 does not
                        // blur it.
                        backgroundIndex = position;
                        notifyDataSetChanged();
                        new Handler().postDelayed(() -> {

                                    isImageBackgroundFlag = true;
                                    backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                                    backgroundBitmap = BitmapFactory.decodeFile(backgroundPaths.get(position - 2));
                                    backgroundImage.setImageBitmap(backgroundBitmap);
                                    blurSeekBar.setProgress(1);

                        }, 100);
                    }

            });
        }

        /**
         * Holds the thumbnail and the selection mark looked up once per inflated row, so
         * onBindViewHolder does not search the view tree on each bind.
         */
        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, selectedMark;
            RelativeLayout itemLayout;

            public BackgroundViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.p1);
                selectedMark = view.findViewById(R.id.t3);
                itemLayout =view.findViewById(R.id.L2);
            }
        }
    }


    /**
     * Lists the asset font files named in R.array.a, drawing each label in its own font; the row
     * at fontIndex gets the selected style. A tap selects the row and, 100 ms later, applies that
     * font to each text sticker whose border is showing.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        Context context;
        String[] fontNames;

        public FontAdapter(Context context) {
            this.context = context;
            // The names come from R.array.a, the same array that onTouchDown and the 502 result
            // use to look up fontIndex, so list positions and fontIndex refer to the same entries.
            fontNames = getResources().getStringArray(R.array.a);
        }

        @Override
        public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z, parent, false);


            return new FontViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return fontNames.length;
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {

            // Exactly one row is styled as selected when fontIndex is in range; with -1 none is.
            if (fontIndex == position) {
                holder.container.setBackgroundResource(R.drawable.w);
                holder.label.setTextColor(Color.BLACK);
            } else {
                holder.container.setBackgroundResource(R.drawable.v);
                holder.label.setTextColor(Color.WHITE);
            }


            // Typeface.createFromAsset runs on every bind, so the font file is read again each
            // time a row scrolls into view, and a name with no matching asset throws here.
            holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fontNames[position]));
            holder.container.setOnClickListener(view -> {

                    // fontIndex is set before the refresh so the tapped row is redrawn as selected
                    // at once, ahead of the delayed font change.
                    fontIndex = position;
                    notifyDataSetChanged();
                    new Handler().postDelayed(() -> {


                            try {

                                int viewCount = stickerContainer.getChildCount();
                                for (int i = 0; i < viewCount; i++) {
                                    View textSticker = stickerContainer.getChildAt(i);
                                    if (textSticker instanceof TextStickerView && ((TextStickerView) textSticker).getBorderVisibility()) {
                                        ((TextStickerView) textSticker).applyTextFont(fontNames[position]);
                                        textSticker.invalidate();
                                    }
                                }
                            } catch (Exception e) {

                            }


                    }, 100);
            });
        }

        class FontViewHolder extends RecyclerView.ViewHolder {

            TextView label;
            LinearLayout container;

            public FontViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.q1);
                container = itemView.findViewById(R.id.v3);
            }
        }
    }

    /**
     * Rotates by angle degrees. createBitmap moves the result back into view, so a 90 degree turn
     * of a 400 by 300 bitmap gives 300 by 400. Angles of 0 or less, including the -1 from
     * getImageOrientation, return source itself; any failure returns null, which the gallery
     * handler turns into a "Pick another image" toast.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        try {
            if (angle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            }
            return source;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blurs inputBitmap with RenderScript and returns a new ARGB_8888 bitmap of the same size.
     * inputBitmap itself is left as is, so each slider move blurs the unblurred backgroundBitmap
     * and blurs never stack. A RenderScript context is created and destroyed on every call.
     */
    Bitmap blurBitmap(Context context, Bitmap inputBitmap, float radius) {

        // The output has the input's size, so the blurred copy fills the background view just as
        // the original did.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);


        RenderScript rs = RenderScript.create(context);

        // The input pixels go into tmpIn and the blur writes into tmpOut, so inputBitmap is only
        // read from.
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //set blur
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        // The slider value is divided by 4, so progress 1 gives radius 0.25 and progress 40 gives
        // 10. ScriptIntrinsicBlur accepts radii above 0 up to 25, which progress 100 reaches.
        float blurRadius = (radius / 4);
        theIntrinsic.setRadius(blurRadius);
        // forEach writes the blurred pixels into tmpOut only; the copyTo below is what moves them
        // into outputBitmap.
        theIntrinsic.forEach(tmpOut);


        //copy alloc memory to bitmap
        tmpOut.copyTo(outputBitmap);

        // Releases the RenderScript context after the copy; the next call builds a new one.
        rs.destroy();
        return outputBitmap;
    }


    /**
     * The exit dialog is 320 dp wide and wraps its height. It cannot be
     * cancelled, so only its two buttons close it. handleBackPress sets its texts and listeners
     * each time it is shown.
     */
    private void setupExitDialog() {
        exitDialogBinding = CardItemBinding.inflate(getLayoutInflater());
        exitDialog = new Dialog(activityContext);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        int width = (int) MediaUtils.dpToPx(activityContext.getResources(), 320);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.setContentView(exitDialogBinding.getRoot(), params);
        // The window layout repeats the 320 dp width so the dialog window itself, and not only its
        // content, takes that width.
        exitDialog.getWindow().setLayout((int) MediaUtils.dpToPx(activityContext.getResources(), 320), WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setDimAmount(0.98f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are found before any listener uses them, and the background
        // files are listed before the adapter is set, since getItemCount reads backgroundPaths.
        // setupExitDialog runs last, and handleBackPress needs the dialog it builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        final View rootView = findViewById(R.id.A2);
        // Pads the root by the system bar insets so content does not sit under the status or
        // navigation bar; returning the insets passes them on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);

            // Return insets for further processing if needed
            return insets;
        });
        StartupHelper.setup(this, "");

        // The callback is registered as enabled, so both system back and backButton (through
        // onBackClick) end up in handleBackPress.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle back press logic here
                handleBackPress();
            }
        });


        topLayout = findViewById(R.id.w2);
        mainImage = findViewById(R.id.d);
        backgroundImage = findViewById(R.id.D);

        arrowHintLayout = findViewById(R.id.u);
        arrowHintImage = findViewById(R.id.N2);
        // The hint image's background must be an AnimationDrawable, or this cast throws and
        // onCreate fails.
        arrowAnimation = (AnimationDrawable) arrowHintImage.getBackground();
        arrowHintLayout.setOnClickListener(this::hideArrowHint);

        backButton = findViewById(R.id.w1);

        stickerView = findViewById(R.id.F3);
        drawView = findViewById(R.id.N0);
        // The pen starts in draw mode with width 20 on a transparent base, and touch drawing stays
        // off until the draw panel opens.
        drawView.setMode(DrawMode.DRAW);
        drawView.setDrawTouch(false);
        drawView.setPaintStrokeWidth(20f);
        drawView.setBaseColor(Color.TRANSPARENT);
        drawView.setDrawer(DrawerType.PEN);

        addTextButton = findViewById(R.id.i);
        textOptionsLayout = findViewById(R.id.a4);
        textFontList = findViewById(R.id.g1);
        textFontList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontAdapter = new FontAdapter(Best_Photo_AddBackgroundActivity.this);
        textFontList.setAdapter(fontAdapter);
         addStickerButton = findViewById(R.id.h);
        textColorSeek = findViewById(R.id.Y3);
        // With 44 palette entries the seek spans 0 to 44, one step past the last index, 43.
        textColorSeek.setMax(colorPalette.length);
        textColorSeek.setOnColorSeekListener(textColorListener);

        stickerContainer = findViewById(R.id.b4);

        backgroundList = findViewById(R.id.A);
        backgroundColorSeek = findViewById(R.id.w0);
        backgroundColorSeek.setOnColorSeekListener(backgroundColorListener);

        paintColorSeek = findViewById(R.id.I0);
        paintColorSeek.setOnColorSeekListener(paintColorListener);
        // Seek position 10 and paintColor start on the same palette entry, so the shown position
        // matches the pen color.
        paintColorSeek.setProgress(10);
        paintColor = Color.parseColor(colorPalette[10]);
        drawView.setPaintStrokeColor(paintColor);

        backgroundTabButton = findViewById(R.id.z);
        colorTabButton = findViewById(R.id.v0);
        blurTabButton = findViewById(R.id.E);
        drawTabButton = findViewById(R.id.L0);
        blurSeekBar = findViewById(R.id.F);
        strokeSeekBar = findViewById(R.id.M0);
        drawOptionsLayout = findViewById(R.id.K0);
        eraserButtonLayout = findViewById(R.id.R0);
        strokeSizeLayout = findViewById(R.id.z3);
        undoLayout = findViewById(R.id.i4);
        redoLayout = findViewById(R.id.c3);
        saveButton = findViewById(R.id.d0);
        canvasLayout = findViewById(R.id.h3);
        drawModeIcon = findViewById(R.id.J0);
        strokeSizeIcon = findViewById(R.id.y3);

        try {
            // Lists the bundled backgrounds under the app files directory. A missing folder makes
            // listFiles return null and the loop throw; an empty folder makes get(0) throw. Either
            // way the catch leaves backgroundBitmap null, and the list shows only its two fixed
            // rows.
            String filepath = getFilesDir() + "/horse_rider_data/backgrounds";
            File file = new File(filepath);
            File[] files = file.listFiles();
            for (File backgroundFile : files) {
                backgroundPaths.add(backgroundFile.getAbsolutePath());
            }

            // Sorting by path makes get(0) the first file by name, which is also the file in row
            // 2, the row backgroundIndex starts on.
            Collections.sort(backgroundPaths);
            backgroundBitmap = BitmapFactory.decodeFile(backgroundPaths.get(0));
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImage.setImageBitmap(backgroundBitmap);
        } catch (Exception ex) {

        }
        // Without a background bitmap there is nothing to blur.
        isImageBackgroundFlag = backgroundBitmap != null;

        // Trimming starts only after mainImage and the arrow hint views have been found, since the
        // task's onPostExecute uses them.
        new CutOutLoadTask().execute();

        backgroundList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        backgroundList.setAdapter(adapter);


        backgroundTabButton.setOnClickListener(v -> onBackgroundTabClick(v));
        colorTabButton.setOnClickListener(v -> onColorTabClick(v));
        blurTabButton.setOnClickListener(v -> onBlurTabClick(v));
        drawTabButton.setOnClickListener(v -> onDrawTabClick(v));
        // Stroke undo and redo are on undoLayout and redoLayout.
        addTextButton.setOnClickListener(v -> onAddTextClick(v));
        addStickerButton.setOnClickListener(v -> onAddStickerClick(v));
        eraserButtonLayout.setOnClickListener(v -> onEraserClick(v));
        strokeSizeLayout.setOnClickListener(v -> onStrokeSizeClick(v));
        undoLayout.setOnClickListener(v -> onUndoClick(v));
        redoLayout.setOnClickListener(v -> onRedoClick(v));


        // Only user drags blur. Each value blurs backgroundBitmap afresh and shows the copy,
        // leaving backgroundBitmap unblurred. Dragging to 0 snaps the slider back to 1 without a
        // new blur, because setProgress reports fromUser false, so the image keeps its previous
        // blur.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > 0) {
                        Bitmap blurred = blurBitmap(Best_Photo_AddBackgroundActivity.this, backgroundBitmap, progress);
                        backgroundImage.setImageBitmap(blurred);
                    } else {
                        blurSeekBar.setProgress(1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The stroke width equals the slider value. A value of 0 is raised to 1 both on the slider
        // and in drawView, so a stroke is never zero wide.
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > 0) {
                        drawView.setPaintStrokeWidth(progress);
                    } else {
                        strokeSeekBar.setProgress(1);
                        drawView.setPaintStrokeWidth(1);
                    }
                    drawView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        backButton.setOnClickListener(v -> onBackClick(v));
        // Tapping the bare canvas deselects every text sticker, hides the image sticker frame and
        // closes the text options. onDrawTabClick calls this same listener through performClick.
        canvasLayout.setOnClickListener(v -> {


                try {
                    int childCount = stickerContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = stickerContainer.getChildAt(i);
                        if (view instanceof TextStickerView) {
                            ((TextStickerView) view).setBorderVisibility(false);
                        }
                    }

                } catch (Exception e) {

                }
                try
                {

                    if(null != stickerView) {
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                        stickerView.invalidate();
                    }

                }
                catch(Exception e) {

                }

                textOptionsLayout.setVisibility(View.GONE);

        });

        saveButton.setOnClickListener(v -> onSaveClick(v));


        setupExitDialog();
    }

    /**
     * Back closes one layer at a time, in this order: the arrow hint, the background list, the
     * color seek, the blur slider, the draw panel, then the text options. Only when all of them
     * are closed does it ask to leave. Each panel is closed by clicking its own tab, whose toggle
     * hides it 100 ms later.
     */
    private void handleBackPress() {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof TextStickerView) {
                    ((TextStickerView) view).setBorderVisibility(false);
                }
            }

        } catch (Exception e) {

        }
        try
        {

            if(null != stickerView) {
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                stickerView.invalidate();
            }

        }
        catch(Exception e) {

        }

        // backButton was disabled by onBackClick; every branch re-enables it except the exit
        // dialog branch, where onStayClick does so.
        if (arrowHintLayout.getVisibility() == View.VISIBLE) {

            arrowHintLayout.performClick();
            backButton.setEnabled(true);

        }
        else if (backgroundList.getVisibility() == View.VISIBLE) {

            backgroundTabButton.performClick();
            backButton.setEnabled(true);
        } else if (backgroundColorSeek.getVisibility() == View.VISIBLE) {
            colorTabButton.performClick();
            backButton.setEnabled(true);
        } else if (blurSeekBar.getVisibility() == View.VISIBLE) {

            blurTabButton.performClick();
            backButton.setEnabled(true);
        } else if (drawOptionsLayout.getVisibility() == View.VISIBLE) {
            drawTabButton.performClick();
            backButton.setEnabled(true);
        } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            textOptionsLayout.setVisibility(View.GONE);
            backButton.setEnabled(true);
        } else {
            exitDialogBinding.titleText.setText("Go Back");
            exitDialogBinding.messageText.setText("Do you want to go back without saving work?");
            exitDialogBinding.cancelButton.setOnClickListener(v -> onStayClick(v));
            exitDialogBinding.confirmButton.setOnClickListener(v -> onExitClick(v));
            exitDialog.show();
        }
    }

    /**
     * Keeps the editor open and re-enables backButton, which onBackClick disabled before the
     * dialog showed.
     */
    private void onStayClick(View view) {
        exitDialog.dismiss();
        backButton.setEnabled(true);

    }

    /**
     * Leaves without saving; nothing in this screen is written to disk on this path.
     */
    private void onExitClick(View view) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * Stops the arrow animation before hiding it, so it does not keep running out of sight.
     */
    private void hideArrowHint(View view) {
        try {
            arrowAnimation.stop();
        } catch (Exception e) {

        }
        arrowHintLayout.setVisibility(View.GONE);
    }

    /**
     * Disables saving, hides every selection border and stops touch drawing, then renders
     * canvasLayout into snapshotBitmap on the main thread. Writing the file is left to
     * SaveImageTask, started 100 ms later. An exception while rendering re-enables the button so
     * the user can try again.
     */
    private void onSaveClick(View v) {
        saveButton.setEnabled(false);
        try {
            drawView.setDrawTouch(false);
            try {
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = stickerContainer.getChildAt(i);
                    if (view instanceof TextStickerView) {
                        ((TextStickerView) view).setBorderVisibility(false);
                    }
                }

            } catch (Exception e) {

            }
            try
            {

                if(null != stickerView) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    stickerView.invalidate();
                }

            }
            catch(Exception e) {

            }
            // Measuring and laying out with EXACTLY specs at the current size gives a snapshot the
            // same size as the view on screen, for example 1080 by 1350 for a 1080 by 1350 layout.
            // A width or height of 0 makes createBitmap throw into the catch.
            canvasLayout.measure(View.MeasureSpec.makeMeasureSpec(canvasLayout.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(canvasLayout.getHeight(), View.MeasureSpec.EXACTLY));
            canvasLayout.layout(0, 0, canvasLayout.getMeasuredWidth(), canvasLayout.getMeasuredHeight());

            snapshotBitmap = Bitmap.createBitmap(canvasLayout.getMeasuredWidth(), canvasLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

// Bind a canvas to it
            Canvas canvas = new Canvas(snapshotBitmap);
            // draw renders the background, subject, drawing and stickers in their current state,
            // so the borders hidden above are left out of the picture.
            canvasLayout.draw(canvas);
            new Handler().postDelayed(() -> {


                    new SaveImageTask().execute();

            }, 100);

        } catch (Exception e) {
            saveButton.setEnabled(true);
        }

    }


    /**
     * Writes snapshotBitmap as a PNG into a folder named by the string R.string.h inside the first
     * external media directory, then opens PreviewActivity and finishes this screen. Any exception
     * sets success to false, which re-enables the save button and shows a failure toast.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean success;
        File savedFile;

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                String folderName = getResources().getString(R.string.h);
                File mediaDir = new File(getExternalMediaDirs()[0] + "/" + folderName);
                mediaDir.mkdirs();
                // The millisecond timestamp gives each save its own file name, so earlier saves
                // are not overwritten.
                String fileName = "Picture-" + System.currentTimeMillis() + ".png";
                savedFile = new File(mediaDir, fileName);
                FileOutputStream outputStream = new FileOutputStream(savedFile);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                snapshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // Asks the media scanner to index the new file so it can show up in gallery apps.
                MediaScannerConnection.scanFile(Best_Photo_AddBackgroundActivity.this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/*"}, null);
                success = true;
            } catch (Exception e) {
                success = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressDialog.dismiss();
            if (success) {
                MediaUtils.scanMediaFile(activityContext, savedFile);
                Toast.makeText(getApplicationContext(), "Photo saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activityContext, PreviewActivity.class);
                intent.putExtra("appType", "old");
                // PreviewActivity gets appType "old" and position 0 as extras.
                intent.putExtra("preview_file_position", 0);
                startActivity(intent);
                // finish runs right after the preview starts, so back from the preview does not
                // return to this editor.
                finish();
                AdTransitionUtils.INSTANCE.onActivityExit(activityContext);

            } else {
                saveButton.setEnabled(true);
                Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Saving failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Best_Photo_AddBackgroundActivity.this, R.style.ProgressDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

    /**
     * The button stays disabled until handleBackPress re-enables it, and routing through the
     * dispatcher makes the button and system back share the same handling.
     */
    private void onBackClick(View v) {
        backButton.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The toggle runs 100 ms after the tap, on the main thread.
     */
    private void onBackgroundTabClick(View v) {
        pendingPanelSwitch = true;
        new Handler().postDelayed(() -> {
            toggleBackgroundPanel();
        }, 100);

    }

    /**
     * Opens or closes the background list and swaps its tab icon. It then closes the color seek,
     * the blur slider and the draw panel, switches off touch drawing, and resets those tabs'
     * icons, so at most one of these panels is open.
     */
    private void toggleBackgroundPanel() {
        if (backgroundList.getVisibility() == View.VISIBLE) {
            backgroundList.setVisibility(View.GONE);
            backgroundTabButton.setImageResource(R.drawable.a);
        } else {
            backgroundList.setVisibility(View.VISIBLE);
            backgroundTabButton.setImageResource(R.drawable.b);

        }
        mainImage.setOnTouchListener(new TransformTouchListener());

        colorTabButton.setImageResource(R.drawable.m);
        blurTabButton.setImageResource(R.drawable.d);
        drawTabButton.setImageResource(R.drawable.o);
        backgroundColorSeek.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);

        drawOptionsLayout.setVisibility(View.GONE);
        drawView.setDrawTouch(false);
    }

    /**
     * The toggle runs 100 ms after the tap, on the main thread.
     */
    private void onColorTabClick(View v) {
        pendingPanelSwitch = true;
        new Handler().postDelayed(() -> {
            toggleColorPanel();
        }, 100);
    }

    /**
     * Opens or closes the background color seek and closes the list, the blur slider and the draw
     * panel, with the same icon resets as the other panel toggles.
     */
    private void toggleColorPanel() {
        if (backgroundColorSeek.getVisibility() == View.VISIBLE) {
            backgroundColorSeek.setVisibility(View.GONE);
            colorTabButton.setImageResource(R.drawable.m);
        } else {
            backgroundColorSeek.setVisibility(View.VISIBLE);
            colorTabButton.setImageResource(R.drawable.n);

        }
        mainImage.setOnTouchListener(new TransformTouchListener());
        backgroundTabButton.setImageResource(R.drawable.a);
        blurTabButton.setImageResource(R.drawable.d);
        drawTabButton.setImageResource(R.drawable.o);
        backgroundList.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);
        drawOptionsLayout.setVisibility(View.GONE);
        drawView.setDrawTouch(false);

    }

    /**
     * The toggle runs 100 ms after the tap, on the main thread.
     */
    private void onBlurTabClick(View v) {
        pendingPanelSwitch = true;
        new Handler().postDelayed(() -> {
            toggleBlurPanel();
        }, 100);
    }

    /**
     * The other panels are closed either way. With a color background the slider stays hidden and
     * a toast says so, and its tab icon is not switched to the open state.
     */
    private void toggleBlurPanel() {

        backgroundList.setVisibility(View.GONE);
        backgroundColorSeek.setVisibility(View.GONE);

        drawOptionsLayout.setVisibility(View.GONE);
        drawView.setDrawTouch(false);

        if (isImageBackgroundFlag) {
            if (blurSeekBar.getVisibility() == View.VISIBLE) {
                blurSeekBar.setVisibility(View.GONE);
                blurTabButton.setImageResource(R.drawable.d);
            } else {
                blurSeekBar.setVisibility(View.VISIBLE);
                blurTabButton.setImageResource(R.drawable.e);
            }
        } else {
            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Blur will not apply on color", Toast.LENGTH_SHORT).show();
        }
        mainImage.setOnTouchListener(new TransformTouchListener());
        colorTabButton.setImageResource(R.drawable.m);
        backgroundTabButton.setImageResource(R.drawable.a);
        drawTabButton.setImageResource(R.drawable.o);
    }

    /**
     * canvasLayout's click listener runs at once, deselecting every sticker and hiding the text
     * options before the draw panel toggles 100 ms later.
     */
    private void onDrawTabClick(View v) {
        canvasLayout.performClick();
        pendingPanelSwitch = true;
        new Handler().postDelayed(() -> {
            toggleDrawPanel();
        }, 100);

    }


    /**
     * drawView.isDrawTouch serves as the panel's open flag. Opening always resets to draw mode,
     * shows the color seek, hides the stroke slider and reapplies paintColor, so the panel opens
     * the same way even if it was last closed in eraser mode.
     */
    private void toggleDrawPanel() {

        backgroundList.setVisibility(View.GONE);
        backgroundColorSeek.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);

        if (drawView.isDrawTouch()) {
            drawOptionsLayout.setVisibility(View.GONE);
            drawView.setDrawTouch(false);
            drawTabButton.setImageResource(R.drawable.o);
        } else {

            drawOptionsLayout.setVisibility(View.VISIBLE);
            drawView.setDrawTouch(true);
            drawView.setVisibility(View.VISIBLE);
            drawTabButton.setImageResource(R.drawable.p);
            drawView.setMode(DrawMode.DRAW);
            drawModeIcon.setImageResource(R.drawable.t);
            paintColorSeek.setVisibility(View.VISIBLE);
            strokeSeekBar.setVisibility(View.GONE);
            drawView.setPaintStrokeColor(paintColor);
        }

        mainImage.setOnTouchListener(new TransformTouchListener());
        colorTabButton.setImageResource(R.drawable.m);
        blurTabButton.setImageResource(R.drawable.d);
        backgroundTabButton.setImageResource(R.drawable.a);

    }


    /**
     * The mode switch runs 100 ms after the tap, on the main thread.
     */
    private void onEraserClick(View v) {
        new Handler().postDelayed(() -> {
            toggleEraserMode();
        }, 100);

    }

    /**
     * Switches between DRAW and ERASER; any mode other than DRAW goes back to DRAW. The stroke
     * slider is closed first, and the color seek shows only in draw mode.
     */
    private void toggleEraserMode() {

        strokeSeekBar.setVisibility(View.GONE);
        strokeSizeIcon.setImageResource(R.drawable.Y);
        if (drawView.getMode() == DrawMode.DRAW) {
            drawView.setMode(DrawMode.ERASER);
            paintColorSeek.setVisibility(View.GONE);

            drawModeIcon.setImageResource(R.drawable.q);
            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Eraser mode on", Toast.LENGTH_SHORT).show();
        } else {
            paintColorSeek.setVisibility(View.VISIBLE);
            drawView.setMode(DrawMode.DRAW);
            drawModeIcon.setImageResource(R.drawable.t);
            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "Draw mode on", Toast.LENGTH_SHORT).show();
        }
        drawView.invalidate();
    }


    /**
     * Deselects all stickers and disables the button, which onActivityResult re-enables for any
     * result. It then closes every panel 100 ms later and opens the text screen.
     */
    private void onAddTextClick(View v) {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof TextStickerView) {
                    ((TextStickerView) view).setBorderVisibility(false);
                }
            }

        } catch (Exception e) {

        }
        try
        {

            if(null != stickerView) {
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                stickerView.invalidate();
            }

        }
        catch(Exception e) {

        }
        pendingPanelSwitch = true;
        addTextButton.setEnabled(false);
        new Handler().postDelayed(() -> {

            openAddText();
        }, 100);

    }
    /**
     * isEditingText is cleared, so the 502 result adds a new text sticker instead of editing the
     * selected one.
     */
    private void openAddText() {
        colorTabButton.setImageResource(R.drawable.m);
        blurTabButton.setImageResource(R.drawable.d);
        drawTabButton.setImageResource(R.drawable.o);

        backgroundTabButton.setImageResource(R.drawable.a);

        backgroundList.setVisibility(View.GONE);
        backgroundColorSeek.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);

        drawOptionsLayout.setVisibility(View.GONE);
        drawView.setDrawTouch(false);
        mainImage.setOnTouchListener(new TransformTouchListener());
        isEditingText = false;
        Intent intent = new Intent(this, Best_Photo_AddTextActivity.class);
        startActivityForResult(intent, 502);
    }
    /**
     * Same steps as onAddTextClick, but it opens the sticker grid with request 501.
     */
    private void onAddStickerClick(View v) {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof TextStickerView) {
                    ((TextStickerView) view).setBorderVisibility(false);
                }
            }

        } catch (Exception e) {

        }
        try
        {

            if(null != stickerView) {
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                stickerView.invalidate();
            }

        }
        catch(Exception e) {

        }
        pendingPanelSwitch = true;
        addStickerButton.setEnabled(false);
        new Handler().postDelayed(() -> {

            openStickerGrid();
        }, 100);

    }
    private void openStickerGrid() {
        colorTabButton.setImageResource(R.drawable.m);
        blurTabButton.setImageResource(R.drawable.d);
        drawTabButton.setImageResource(R.drawable.o);

        backgroundTabButton.setImageResource(R.drawable.a);

        backgroundList.setVisibility(View.GONE);
        backgroundColorSeek.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);

        drawOptionsLayout.setVisibility(View.GONE);
        drawView.setDrawTouch(false);
        mainImage.setOnTouchListener(new TransformTouchListener());
        Intent intent = new Intent(this, Best_Photo_StickerGridActivity.class);
        startActivityForResult(intent, 501);
    }
    /**
     * The panel switch runs 100 ms after the tap, on the main thread.
     */
    private void onStrokeSizeClick(View view) {
        new Handler().postDelayed(() -> {
            toggleStrokeSizePanel();
        }, 100);
    }

    /**
     * The color seek and the stroke slider take turns, so exactly one of them shows while this
     * runs.
     */
    private void toggleStrokeSizePanel() {
        if (strokeSeekBar.getVisibility() == View.VISIBLE) {
            strokeSeekBar.setVisibility(View.GONE);
            strokeSizeIcon.setImageResource(R.drawable.Y);
            paintColorSeek.setVisibility(View.VISIBLE);
        } else {
            paintColorSeek.setVisibility(View.GONE);
            strokeSeekBar.setVisibility(View.VISIBLE);
            strokeSizeIcon.setImageResource(R.drawable.Z);
        }
    }

    private void onUndoClick(View v) {

        new Handler().postDelayed(() -> {
            checkUndo();
        }, 100);
    }

    /**
     * drawView.undo returns false when nothing is left to undo, and that case shows a toast.
     */
    private void checkUndo() {

        if (!drawView.undo()) {
            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "No more item for undo", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRedoClick(View v) {

        new Handler().postDelayed(() -> {
            checkRedo();
        }, 100);
    }

    /**
     * drawView.redo returns false when nothing is left to redo, and that case shows a toast.
     */
    private void checkRedo() {

        if (!drawView.redo()) {
            Toast.makeText(Best_Photo_AddBackgroundActivity.this, "No more item for redo", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both add buttons are re-enabled first, for every result including a cancel, because their
     * click handlers disabled them. Only RESULT_OK results go further: 501 adds an image sticker,
     * 502 adds or edits a text sticker, 2 and 10 load a photo and open the crop screen, and 50
     * uses the crop as the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addTextButton.setEnabled(true);
        addStickerButton.setEnabled(true);
        if (resultCode == RESULT_OK) {


            if(requestCode==501)
            {
                try {
                    // stickerContainer is raised above its siblings before the image sticker is
                    // added.
                    stickerContainer.bringToFront();
                } catch (Exception e) {
                }

                // The sticker image is read from Best_Photo_StickerGridActivity's static
                // previewBitmap, not from the result intent.
                BitmapDrawable drawable = new BitmapDrawable(getResources(), Best_Photo_StickerGridActivity.previewBitmap);
                ImageSticker drawableSticker = new ImageSticker(drawable);
                stickerView.addSticker(drawableSticker);

            }
            else if(requestCode==502)
            {
                try
                {

                    if(null != stickerView) {
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                        stickerView.invalidate();
                    }

                }
                catch(Exception e){}

                // The text options are shown before the result is read, so they stay visible even
                // if reading the extras throws.
                textOptionsLayout.setVisibility(View.VISIBLE);
                try {
                    Bundle extras = data.getExtras();



                    // Each extra key must match what Best_Photo_AddTextActivity returns, and each
                    // goes to the member named after what it holds. Missing width and height
                    // default to 100 dp through dpToPx.
                    final TextStyleOptions textOptions = new TextStyleOptions();
                    textOptions.setPosX(extras.getInt("X", 0));
                    textOptions.setPosY(extras.getInt("Y", 0));
                    textOptions.setWidth(extras.getInt("wi", dpToPx(Best_Photo_AddBackgroundActivity.this, 100)));
                    textOptions.setHeight(extras.getInt("he", dpToPx(Best_Photo_AddBackgroundActivity.this, 100)));
                    textOptions.setText(extras.getString("text", ""));
                    textOptions.setFontName(extras.getString("fontName", "font18.ttf"));
                    textOptions.setColor(extras.getInt("tColor", Color.parseColor("#4149b6")));
                    textOptions.setTextColorIndex(extras.getInt("tColorpos", -1));
                    textOptions.setTextAlpha(extras.getInt("tAlpha", 100));
                    textOptions.setShadowColor(extras.getInt("shadowColor", 0));
                    textOptions.setShadowRadius(extras.getInt("shadowProg", 3));
                    textOptions.setBgColor(extras.getInt("bgColor", 0));
                    textOptions.setBgDrawable(extras.getString("bgDrawable", "0"));
                    textOptions.setBgAlpha(extras.getInt("bgAlpha", 255));
                    textOptions.setRotation(extras.getFloat("rotation", 0));
                    textOptions.setCornerRadius(extras.getInt("bkgcornorprog", 20));
                    textOptions.setGradientPosition(extras.getInt("grdpos", -1));
                    try {
                        // Compares the returned color with each palette entry; the last match
                        // wins, and with no match textColorIndex keeps its earlier value.
                        int textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                        for (int i = 0; i < colorPalette.length; i++) {
                            int paletteColor = Color.parseColor(colorPalette[i]);
                            if (paletteColor == textColor) {
                                textColorIndex = i;
                            }
                        }
                        textColorSeek.setProgress(textColorIndex);
                    } catch (Exception e) {
                    }
                    try {
                        String[] fonts = getResources().getStringArray(R.array.a);
                        // With no matching font name, fontIndex keeps its earlier value and the
                        // list is not refreshed here; the pass further down recomputes it from the
                        // selected sticker.
                        String fontName = extras.getString("fontName", "font18.ttf");
                        for (int f = 0; f < fonts.length; f++) {
                            if (fontName.equalsIgnoreCase(fonts[f])) {
                                fontIndex = f;
                            }
                        }
                        if (fontIndex >= 0) {
                            fontAdapter.notifyDataSetChanged();
                            textFontList.scrollToPosition(fontIndex);
                        }
                    } catch (Exception e) {

                    }
                    // Edit mode hands the options to each text sticker whose border is showing.
                    // Otherwise a new sticker is added, given the options, hooked to this
                    // activity's callbacks and selected, and the color seek follows it.
                    if (isEditingText) {
                        int viewCount = stickerContainer.getChildCount();
                        for (int i = 0; i < viewCount; i++) {
                            try {
                                int childCount = stickerContainer.getChildCount();
                                for (int j = 0; j < childCount; j++) {
                                    TextStickerView view = (TextStickerView) stickerContainer.getChildAt(j);
                                    if (view.getBorderVisibility()) {
                                        view.setEditedTextInfo(textOptions);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        isEditingText = false;
                    } else {
                        TextStickerView newText = new TextStickerView(Best_Photo_AddBackgroundActivity.this);
                        stickerContainer.addView(newText);
                        newText.setTextInfo(textOptions);
                        newText.setTextStickerListener(this);
                        newText.setBorderVisibility(true);
                        try {
                            newText.setBorderVisibility(true);
                            int colorIndex = newText.getTextColorIndex();
                            textColorIndex = colorIndex;
                            if(colorIndex > -1) {
                                textColorSeek.setProgress(colorIndex);
                            } else {
                                textColorSeek.setProgress(0);
                            }
                        } catch (Exception e) {
                        }

                    }
                    try {
                        stickerContainer.bringToFront();
                    } catch (Exception e) {
                    }


                    // The font pass returns from onActivityResult after the first selected
                    // sticker. No later branch handles request 502, so the early return skips
                    // nothing.
                    try {
                        int childCount = stickerContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            TextStickerView textSticker = (TextStickerView) stickerContainer.getChildAt(i);
                            if (textSticker.getBorderVisibility()) {
                                String font = textSticker.getCurrentTextFont();
                                String[] fonts = getResources().getStringArray(R.array.a);
                                boolean found = false;
                                for (int f = 0; f < fonts.length; f++) {
                                    if (font.equalsIgnoreCase(fonts[f])) {
                                        fontIndex = f;
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    fontIndex = -1;
                                }
                                fontAdapter.notifyDataSetChanged();
                                if (fontIndex >= 0) {
                                    textFontList.scrollToPosition(fontIndex);
                                } else {
                                    textFontList.scrollToPosition(0);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }


                } catch (Exception e) {

                }
            }
            //for gallery
            if (requestCode == 2) {
                try {
                    // The orientation comes from the MediaStore column for the URI, and
                    // rotateBitmap applies it before any scaling.
                    Uri imageUri = data.getData();
                    int imageOrientation = getImageOrientation(getApplicationContext(), imageUri);
                    Bitmap bitmap = rotateBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), imageOrientation);
                    pickedBitmap = bitmap;
                    if (bitmap == null) {
                        Toast.makeText(this, "Pick another image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Either side above 2500 halves both sides, so 4000 by 3000 becomes 2000 by
                    // 1500 and 2600 by 800 becomes 1300 by 400. There is only one halving, so a
                    // 6000 wide image ends at 3000.
                    if (pickedBitmap.getWidth() > 2500 || pickedBitmap.getHeight() > 2500) {
                        pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, pickedBitmap.getWidth() / 2, pickedBitmap.getHeight() / 2, false);
                    }
                    // Request 50; the crop result arrives as
                    // Best_Photo_CropBackgroundActivity.croppedBitmap.
                    startActivityForResult(new Intent(this, Best_Photo_CropBackgroundActivity.class), 50);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 10) {
                try {
                    // Rebuilds the temp path from tempTimestamp. If the camera left no image,
                    // decodeFile returns null, the size check throws, and the catch leaves the
                    // background unchanged.
                    File file = new File(getFilesDir(), "temp" + tempTimestamp + ".jpg");
                    pickedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (pickedBitmap.getWidth() > 2500 || pickedBitmap.getHeight() > 2500) {
                        pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, pickedBitmap.getWidth() / 2, pickedBitmap.getHeight() / 2, false);
                    }
                    // correctOrientation also receives the file, so the file is deleted only after
                    // it and after the crop screen has been started.
                    pickedBitmap = BitmapOrientationUtils.correctOrientation(file, pickedBitmap);
                    startActivityForResult(new Intent(Best_Photo_AddBackgroundActivity.this, Best_Photo_CropBackgroundActivity.class), 50);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The crop result uses CENTER_CROP, not the FIT_XY used for bundled files. It clears
            // the list mark, turns blur back on and becomes the new unblurred base for blurs;
            // setProgress(1) resets the slider without blurring.
            if (requestCode == 50) {
                backgroundIndex = -1;
                backgroundList.getAdapter().notifyDataSetChanged();
                isImageBackgroundFlag = true;
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                backgroundBitmap=Best_Photo_CropBackgroundActivity.croppedBitmap;
                backgroundImage.setImageBitmap(backgroundBitmap);
                blurSeekBar.setProgress(1);

            }
        }
    }

    /**
     * Returns the smallest rectangle holding every pixel that is not exactly opaque white, so
     * transparent and near-white pixels count as content. For example, non-white pixels only in
     * columns 10 to 19 and rows 5 to 7 give a 10 by 3 bitmap starting at (10, 5). With no such
     * pixel, firstX stays at Integer.MAX_VALUE, the width goes negative, createBitmap throws, and
     * CutOutLoadTask reports the failure.
     */
    Bitmap cropToContent(Bitmap source) {
        int firstX = Integer.MAX_VALUE;
        int firstY = Integer.MAX_VALUE;
        // The maxima start at 0, so content found only in row 0 or column 0 still gives a height
        // or width of 1.
        int lastX = 0;
        int lastY = 0;
        // getPixel is called once per pixel, a million calls for a 1000 by 1000 source, which is
        // why this runs inside CutOutLoadTask.
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                if (source.getPixel(x, y) != Color.WHITE) {
                    if (x < firstX) {
                        firstX = x;
                    }
                    if (x > lastX) {
                        lastX = x;
                    }
                    if (y < firstY) {
                        firstY = y;
                    }

                    if (y > lastY) {
                        lastY = y;
                    }
                }
            }
        }
        // The + 1 makes the bounds inclusive: lastX 19 and firstX 10 give a width of 10.
        return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
    }
}
