/*
 * Supplies list cells that show images from a list of path strings through Glide. In sticker mode
 * each cell uses the sticker layout and loads the path as given. Otherwise it uses the image
 * layout, forces the item height computed at construction, and loads a decoded file URI built from
 * the path. Construction also stores the screen size in static fields that every instance shares.
 */
package app.photo.ui;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {
    public static int screenHeight;
    public static int screenWidth;
    Context context;
    LayoutInflater inflater = null;
    RelativeLayout.LayoutParams itemParams;
    String mode;
    ArrayList<String> paths;

    public class ViewHolder {
        ImageView thumbnail;
    }

    public ThumbnailAdapter(Context context, ArrayList<String> paths, String mode, WindowManager windowManager) {
        this.context = context;
        this.paths = paths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // The height is screen height / 2.3, e.g. 1920 gives 834.
        itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight / 2.3f));
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused; the holder is not
        // stored on the view.
        ViewHolder holder = new ViewHolder();
        try {
            if (mode.equalsIgnoreCase("sticker")) {
                // Inflating with a null parent means the layout's root parameters are not applied.
                convertView = inflater.inflate(LayoutIds.stickerItemLayout, null);
                holder.thumbnail = convertView.findViewById(ViewIds.itemImage);
                Glide.with(context).
                        load(paths.get(position)).
                        into(holder.thumbnail);

            } else {

                convertView = inflater.inflate(LayoutIds.imageItemLayout, null);
                holder.thumbnail = convertView.findViewById(ViewIds.itemImage);
                holder.thumbnail.setLayoutParams(itemParams);


                File image = new File(paths.get(position));
                // The path becomes a file URI string, then its percent escapes are decoded; for
                // example, a space written as %20 goes back to a space.
                String filePath = Uri.decode(Uri.fromFile(image).toString());

                Glide.with(context).load(filePath).into(holder.thumbnail);
            }

        } catch (Exception e) {
            // On failure the stack trace is printed and convertView is returned as it stands,
            // which may be the passed-in view or null.
            e.printStackTrace();
        }
        return convertView;
    }
}
