/*
 * Static helpers for the app's image work: creating storage folders, converting dp to pixels,
 * capturing, cropping, rotating and flipping bitmaps, saving JPEGs, moving, scanning and deleting
 * files, sharing an image, toggling the soft keyboard, showing toasts and checking an unpacked
 * asset folder. The class keeps no state, so calls can come in any order. A few methods chain:
 * captureView ends in cropWhiteBorders, fixOrientation delegates to rotateBitmap and flipBitmap,
 * validateHorseData removes a short folder with deleteRecursively, and shareImage falls back to
 * showToast.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import best.edtphoto.horsewithman_photo_suit.StringIds;

import toast.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MediaUtils {

    /**
     * Creates the folder and any missing parents on first call; the mkdirs result is not read, so
     * the path is returned either way. getTempsDir follows the same pattern.
     */
    public static File getFacesDir(Context ctx) {
        File file = new File(ctx.getFilesDir(), "faces");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Uses the first entry of getExternalMediaDirs; an empty array would throw
     * ArrayIndexOutOfBoundsException. getExternalAlbumDir differs only in the string resource used
     * for the folder name.
     */
    public static File getExternalAppDir(Context appContext) {
        File file = new File(appContext.getExternalMediaDirs()[0], appContext.getString(StringIds.appDirName));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getExternalAlbumDir(Context appContext) {
        File file = new File(appContext.getExternalMediaDirs()[0], appContext.getString(StringIds.albumDirName));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getTempsDir(Context ctx) {
        File file = new File(ctx.getFilesDir(), "temps");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 160 dpi is the baseline density, so densityDpi / 160 is the scale: at 480 dpi, 10 dp gives
     * 10 * 3 = 30 px. The result is not rounded.
     */
    public static float dpToPx(Resources resources, float dp) {
        return dp * (resources.getDisplayMetrics().densityDpi / 160f);
    }

    // Finds the first non-white column/row from each side and crops to them
    public static Bitmap cropWhiteBorders(Bitmap bitmap) {
        // Pixels are compared with exact opaque white, so a transparent pixel or an off-white one
        // such as 0xFFFEFEFE counts as content. Example: a 100x50 bitmap whose only non-white
        // pixel is (10, 20) gets left = right = 10 and top = bottom = 20 and yields a 1x1 bitmap.
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // Each bound stays -1 until a non-white pixel is found. Scanning stops once a bound is set.
        int left = -1, right = -1, top = -1, bottom = -1;

        // Each of the four passes reads whole columns or rows inward from one edge, and its outer
        // check stops at the first line holding content, so a mostly white image costs close to a
        // full getPixel scan per side.
        for (int x = 0; x < imgWidth; x++) {
            if (left != -1) {
                break;
            }
            for (int y = 0; y < imgHeight; y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    left = x;
                    break;
                }
            }
        }
        for (int x = imgWidth - 1; x >= 0; x--) {
            if (right != -1) {
                break;
            }
            for (int y = 0; y < imgHeight; y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    right = x;
                    break;
                }
            }
        }
        for (int y = 0; y < imgHeight; y++) {
            if (top != -1) {
                break;
            }
            for (int x = 0; x < imgWidth; x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    top = y;
                    break;
                }
            }
        }
        for (int y = imgHeight - 1; y >= 0; y--) {
            if (bottom != -1) {
                break;
            }
            for (int x = 0; x < imgWidth; x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    bottom = y;
                    break;
                }
            }
        }

        // The bounds are inclusive. A fully white bitmap leaves all four at -1, a region outside
        // the bitmap, which createBitmap rejects with an exception.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * The view must already be laid out: a width or height of 0 makes createBitmap throw
     * IllegalArgumentException. Because of the final crop, the result can be smaller than the
     * view.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable viewDrawable = view.getBackground();
        if (viewDrawable != null) {
            viewDrawable.draw(canvas);
        } else {
            // Without a background the bitmap starts transparent, and cropWhiteBorders treats
            // transparent pixels as content, so this white fill is what lets empty margins be cut
            // away.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return cropWhiteBorders(bitmap);
    }

    /**
     * Returns null when the rectangle reaches outside the bitmap. An empty or inverted rectangle
     * still passes, e.g. Rect(5, 5, 5, 20) with width 0, and createBitmap then throws for the
     * non-positive size.
     */
    public static Bitmap cropBitmap(Bitmap originalBitmap, Rect cropRect) {
        if (cropRect.left >= 0 && cropRect.top >= 0 && cropRect.right <= originalBitmap.getWidth() && cropRect.bottom <= originalBitmap.getHeight()) {
            return Bitmap.createBitmap(originalBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        } else {
            return null;
        }
    }

    /**
     * Expects a directory: on a plain file listFiles returns null and requireNonNull throws
     * NullPointerException. Children go first because File.delete removes only empty directories;
     * delete results are ignored, so anything that cannot be removed stays behind without an
     * error.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        Objects.requireNonNull(children);
        for (File child : children) {
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                File[] grandchildren = child.listFiles();
                Objects.requireNonNull(grandchildren);
                if (grandchildren.length > 0) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
        file.delete();
    }

    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A -1 scale mirrors about the origin; createBitmap with the matrix shifts the result back
        // into view, so the output keeps the source size.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Builds a new raw list of 28 "#RRGGBB" strings on every call, so callers may change it;
     * callers receive the entries in exactly this order.
     */
    public static ArrayList getColorPalette() {
        ArrayList colors = new ArrayList();
        // Grayscale Colors
        colors.add("#000000");
        colors.add("#212121");
        colors.add("#616161");
        colors.add("#9E9E9E");
        colors.add("#FFFFFF");

        // Warm Colors
        colors.add("#DF0101");
        colors.add("#DF3A01");
        colors.add("#DF7401");
        colors.add("#DBA901");
        colors.add("#D7DF01");
        colors.add("#FFFF00");

        colors.add("#A5DF00");
        colors.add("#74DF00");
        colors.add("#3ADF00");
        colors.add("#008000");
        colors.add("#006400");
        colors.add("#046307");
        colors.add("#01DFD7");
        colors.add("#01A9DB");
        colors.add("#0174DF");

        colors.add("#013ADF");
        colors.add("#0101DF");
        colors.add("#3A01DF");
        colors.add("#7401DF");
        colors.add("#A901DB");
        colors.add("#DF01D7");
        colors.add("#DF01A5");
        colors.add("#DF013A");

        return colors;
    }

    /**
     * createBitmap translates the rotated image to fit, so 90 or 270 degrees swaps the sides:
     * 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Reads the EXIF tag from a fresh stream on imageUri, so bitmap must come from that same uri.
     * A missing tag reads as ORIENTATION_NORMAL; that and the transpose and transverse values
     * return bitmap unchanged. IOException from opening or parsing reaches the caller.
     */
    public static Bitmap fixOrientation(Context ctx, Bitmap bitmap, Uri imageUri) throws IOException {
        int orientation;
        try (InputStream in = ctx.getContentResolver().openInputStream(imageUri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
            default:
                return bitmap;
        }
    }

    /**
     * Flag 0 hides the keyboard however it was shown.
     */
    public static void hideKeyboard(Context context, ConstraintLayout constraintLayout) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(constraintLayout.getWindowToken(), 0);
    }

    /**
     * Decodes the full image only to test it and recycles it at once. Any Exception or a null
     * bitmap counts as broken; an OutOfMemoryError is not an Exception, so it reaches the caller.
     */
    public static boolean isImageBroken(Context context, Uri imageUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            if (bitmap != null) {
                bitmap.recycle();
                return false; // Image is not broken
            }
        } catch (Exception e) {
            return true; // Image is broken (can't be decoded)
        }
        return true; // Image is broken (can't be decoded)
    }

    /**
     * True also while still connecting, so it does not prove data can flow yet.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Copies then deletes instead of renaming, so it also works across storage volumes. An
     * existing outputFile is overwritten and its parent must exist. The delete runs after both
     * streams close; a failed copy keeps the source, while a failed delete leaves both copies and
     * throws.
     */
    public static void moveFile(File inputFile, File outputFile) throws IOException {
        if (!inputFile.exists()) {
            throw new IOException("Source file does not exist: " + inputFile.getAbsolutePath());
        }

        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }

        try (FileInputStream in = new FileInputStream(inputFile); FileOutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }

        if (!inputFile.delete()) {
            throw new IOException("Failed to delete the original file: " + inputFile.getAbsolutePath());
        }
    }

    /**
     * Asks the media scanner to index the file so galleries can list it; the call returns at once
     * with no completion listener, and any exception is swallowed.
     */
    public static void scanMediaFile(Context context,File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
        } catch (Exception unused) {
        }
    }
    /**
     * Writes at quality 100, replacing any existing file; JPEG keeps no alpha. Failures, including
     * a missing parent folder, are only printed and the compress result is not read, so the method
     * returns normally either way.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The app must declare a FileProvider with authority packageName + ".provider" whose paths
     * cover imageFile, or getUriForFile throws IllegalArgumentException, which is not caught. from
     * must be non-null; "old" selects the second message.
     */
    public static void shareImage(Context context, File imageFile,String from) {
        try {
            // Get the URI of the image file with the FileProvider
            Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);

            // Create an intent to share the image
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setDataAndType(imageUri, "image/*");
            String text="I swapped my face in this horse rider photo using ";
            if(from.equals("old")) {
                text="I make my horse rider photo using ";
            }
            // The whole text is used as a format string whose one %s takes the package name, so
            // the app name must not contain a % sign.
            shareIntent.putExtra(Intent.EXTRA_TEXT,  String.format(text+context.getString(StringIds.appName)+" application. Click on the link to download now http://play.google.com/store/apps/details?id=%s", context.getPackageName()));
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            Intent chooser = Intent.createChooser(shareIntent, "Share File");

            // Grant permission to all activities that can handle the intent
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                context.grantUriPermission(
                        resolveInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // No new-task flag is set, so context is expected to be an Activity.
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            MediaUtils.showToast(context, "No App Found", Toast.LENGTH_SHORT, 3);
        }
    }

    /**
     * Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT lets the
     * system decline the request.
     */
    public static void showKeyboard(Context context, AppCompatEditText appCompatEditText) {
        appCompatEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(appCompatEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The 300 offset is not scaled with dpToPx, so its physical distance varies with screen
     * density.
     */
    public static void showToast(Context context, String message, int length, int type) {
        Toast toast = ToastHelper.makeToast(context, message, length, type, null, true, null, null, null, null);
        // Places the toast 300 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
    }

    /**
     * When horse_rider_data is absent nothing happens. Otherwise one missing subfolder, or one
     * holding fewer entries than its minimum, deletes the whole tree.
     */
    public static void validateHorseData(Context ctx) {
        boolean shouldDeleteDir = false;

        // Check if destination directory exists
        File destDir = new File(ctx.getFilesDir(), "horse_rider_data");
        if (destDir.exists()) {
            // Check if all required directories exist
            File bgDir = new File(destDir, "backgrounds");
            File suitDir = new File(destDir, "horsewithman_suit");
            File photosDir = new File(destDir, "photos");
            File hatsDir = new File(destDir, "hats");
            File flagsDir = new File(destDir, "flags");
            File gogglesDir = new File(destDir, "goggles");
            File othersDir = new File(destDir, "other");
            File fontsDir = new File(destDir, "font");
            File stickerDir = new File(destDir, "sticker");
            // listFiles counts files and subfolders alike, so photos is checked by folder count.
            // If a name here is a plain file, listFiles returns null and requireNonNull throws
            // NullPointerException.
            if (bgDir.exists() && suitDir.exists() && photosDir.exists() && hatsDir.exists() && flagsDir.exists() && gogglesDir.exists() && othersDir.exists() && fontsDir.exists() && stickerDir.exists()) {

                // Check that each directory holds at least the expected number of files
                if (bgDir.exists()) {
                    File[] bgFiles = bgDir.listFiles();
                    Objects.requireNonNull(bgFiles);
                    // Example: 25 entries is below 26 and marks the tree for deletion, while 26 or
                    // more passes; contents themselves are never inspected.
                    if (bgFiles.length < 26) {
                        shouldDeleteDir = true;
                    }
                }
                if (suitDir.exists()) {
                    File[] suitFiles = suitDir.listFiles();
                    Objects.requireNonNull(suitFiles);
                    if (suitFiles.length < 21) {
                        shouldDeleteDir = true;
                    }
                }
                if (photosDir.exists()) {
                    File[] photoFolders = photosDir.listFiles();
                    Objects.requireNonNull(photoFolders);
                    if (photoFolders.length < 12) {
                        shouldDeleteDir = true;
                    }
                }
                if (hatsDir.exists()) {
                    File[] hatsFiles = hatsDir.listFiles();
                    Objects.requireNonNull(hatsFiles);
                    if (hatsFiles.length < 18) {
                        shouldDeleteDir = true;
                    }
                }
                if (flagsDir.exists()) {
                    File[] flagsFiles = flagsDir.listFiles();
                    Objects.requireNonNull(flagsFiles);
                    if (flagsFiles.length < 25) {
                        shouldDeleteDir = true;
                    }
                }
                if (gogglesDir.exists()) {
                    File[] gogglesFiles = gogglesDir.listFiles();
                    Objects.requireNonNull(gogglesFiles);
                    if (gogglesFiles.length < 25) {
                        shouldDeleteDir = true;
                    }
                }

                if (othersDir.exists()) {
                    File[] othersFiles = othersDir.listFiles();
                    Objects.requireNonNull(othersFiles);
                    if (othersFiles.length < 37) {
                        shouldDeleteDir = true;
                    }
                }

                if (fontsDir.exists()) {
                    File[] fontsFiles = fontsDir.listFiles();
                    Objects.requireNonNull(fontsFiles);
                    if (fontsFiles.length < 37) {
                        shouldDeleteDir = true;
                    }
                }

                if (stickerDir.exists()) {
                    File[] stickerFiles = stickerDir.listFiles();
                    Objects.requireNonNull(stickerFiles);
                    if (stickerFiles.length < 14) {
                        shouldDeleteDir = true;
                    }
                }
            } else {
                shouldDeleteDir = true;
            }
        }

        // Delete the directory if necessary
        if (shouldDeleteDir) {
            MediaUtils.deleteRecursively(destDir);
        }
    }
    /**
     * Prefix test: a uri typed "image/jpeg" matches mime "image/" or "image". A uri the resolver
     * cannot type gives null and returns false.
     */
    public static boolean hasMimeType(Context ctx, Uri uri, String mime) {
        String contentType = ctx.getContentResolver().getType(uri);
        if (contentType == null) {
            return false;
        }
        return contentType.startsWith(mime);
    }
}
