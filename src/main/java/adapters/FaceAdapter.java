/*
 * Shows a category's photo files as tiles or strip items, chosen by mode when each view is
 * created. Each item is marked selected when its file equals selectedFile. The screen sets
 * selectedFile and redraws. A tap passes the file and its current position to the listener, but
 * the adapter changes nothing itself.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Target photos of a category. Mode 1 shows grid tiles; mode 0 shows items of a horizontal strip,
 * where the item of selectedFile is highlighted. A tap only reports the photo: the screen decides
 * whether it becomes selectedFile.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ViewHolder> {
    Context context;
    ArrayList<File> files;
    /**
     * Fixed at construction. Only 1 means tiles; every other value, including 0, gives strip
     * items.
     */
    int mode;
    PhotoSelectListener listener;
    /**
     * Compared with File.equals, so a match is by path. Null marks no item.
     */
    public File selectedFile;

    public interface PhotoSelectListener {
        void onPhotoSelected(File file, int position);
    }

    public FaceAdapter(Context context, ArrayList<File> files, int mode, PhotoSelectListener listener) {
        this.context = context;
        this.files = files;
        this.mode = mode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = mode == 1 ? R.layout.item_face_tile : R.layout.item_face_strip;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        Glide.with(context).load(file).into(holder.image);
        // Sets the view's selected state on every bind, so a recycled item never keeps the
        // previous file's state.
        holder.itemView.setSelected(file.equals(selectedFile));
        // The position is read at tap time so the reported file matches the item currently shown.
        holder.itemView.setOnClickListener(v -> listener.onPhotoSelected(files.get(holder.getBindingAdapterPosition()), holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.faceImage);
        }
    }
}
