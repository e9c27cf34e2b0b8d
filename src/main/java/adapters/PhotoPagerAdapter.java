/*
 * Supplies one page per image file to a ViewPager2, each loaded by Glide into the page's
 * ImageView. Clicks are not handled here. The list reference can be swapped with updateFiles,
 * either redrawing everything or leaving the exact change to the caller.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import best.edtphoto.horsewithman_photo_suit.R;

/**
 * ViewPager2 pages of whole image files, one full-size page each (SelectPhotoActivity's targets,
 * PreviewActivity's creations).
 */
public class PhotoPagerAdapter extends RecyclerView.Adapter<PhotoPagerAdapter.PageHolder> {
    private final Context context;
    /**
     * Not final, because updateFiles replaces the reference.
     */
    private ArrayList<File> files;

    public PhotoPagerAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    /** Takes the new list; with notifyAll false the caller reports the change itself. */
    public void updateFiles(ArrayList<File> files, boolean notifyAll) {
        this.files = files;
        if (notifyAll) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewPager2 requires its pages to fill it, so item_pager_page's root must be match_parent
        // in both directions.
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_pager_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Every bind starts a new load, so a recycled page shows the file for its new position.
        Glide.with(context).load(files.get(position)).into(holder.pageImage);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView pageImage;

        PageHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.pageImage);
        }
    }
}
