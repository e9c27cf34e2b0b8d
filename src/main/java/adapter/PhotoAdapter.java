/*
 * Shows saved creation files as thumbnails with share and delete icons that report straight to the
 * listener. The caller switches selectionMode and reads or clears selectedFiles. The adapter only
 * toggles entries in selectedFiles and redraws the tapped tile. Outside selection mode a tile tap
 * is passed on as an item click. In selection mode it changes selectedFiles instead, and the
 * listener hears about the change.
 */
package adapter;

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
 * Grid of saved creations for PhotoGalleryFragment. Each item shows the photo with share and
 * delete icons; in selection mode a tap toggles the photo in selectedFiles instead of opening it.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public interface PhotoActionListener {
        void onItemClick(File file, int position);

        void onSelectionChanged(boolean isChanged);

        void onDeleteClick(File file, int position);

        void onShareClick(File file, int position);
    }

    Context context;
    ArrayList<File> files;
    PhotoActionListener listener;
    /**
     * Read on every bind, so after changing it the caller must redraw the list for the check marks
     * to show or hide.
     */
    public boolean selectionMode;
    /**
     * Membership uses File.equals, which compares paths, so a file counts as selected only while
     * an equal path is in this list. setFiles does not clear it.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();

    public PhotoAdapter(Context context, ArrayList<File> files, PhotoActionListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    /** Replaces the list; with notifyAll false the caller notifies the exact change itself. */
    public void setFiles(ArrayList<File> files, boolean notifyAll) {
        this.files = files;
        if (notifyAll) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        File file = files.get(position);
        Glide.with(context).load(file).into(holder.thumbnail);
        holder.checkMark.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The check mark image is chosen on every bind, but it is only visible in selection mode.
        holder.checkMark.setImageResource(selectedFiles.contains(file) ? R.drawable.ic_item_selected : R.drawable.ic_item_unselected);
        // Positions are read at tap time in all three listeners, so taps follow the item even
        // after inserts or removals.
        holder.itemView.setOnClickListener(v -> onItemTap(holder.getAdapterPosition()));
        holder.shareIcon.setOnClickListener(v -> listener.onShareClick(files.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        holder.deleteIcon.setOnClickListener(v -> listener.onDeleteClick(files.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    /**
     * The position comes from the holder at tap time.
     */
    private void onItemTap(int position) {
        File file = files.get(position);
        if (!selectionMode) {
            listener.onItemClick(file, position);
            return;
        }
        // remove returns true when the file was present, which deselects it. Otherwise the file is
        // added. With [a] selected, tapping a gives [], and tapping b gives [a, b].
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        // Rebinds only this tile so its check mark flips without redrawing the grid.
        notifyItemChanged(position);
        // Always reports true; the listener re-reads selectedFiles for the new state.
        listener.onSelectionChanged(true);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkMark;
        ImageView shareIcon;
        ImageView deleteIcon;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.galleryThumbnail);
            checkMark = itemView.findViewById(R.id.galleryCheckMark);
            shareIcon = itemView.findViewById(R.id.galleryShare);
            deleteIcon = itemView.findViewById(R.id.galleryDelete);
        }
    }
}
