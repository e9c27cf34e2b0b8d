package adapter;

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
import java.util.List;

/**
 * The saved faces grid of the settings screen: a thumbnail per face file. A tap hands the file and
 * the cell's screen position and size to the listener (the preview grows out of the cell); the
 * cell's delete button asks the listener to delete the file.
 */
public class FaceGridAdapter extends RecyclerView.Adapter<FaceGridAdapter.ViewHolder> {
    private final Context context;
    private List<File> items;
    private final PhotoAdapterListener listener;

    public FaceGridAdapter(Context context, List<File> items, PhotoAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Shows the given files; with notify the grid is redrawn at once. */
    public void updateItems(List<File> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_face_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(items.get(position)).into(holder.image);
        holder.image.setOnClickListener(v -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            listener.onPhotoSelected(items.get(position), position, location, v.getWidth(), v.getHeight());
        });
        holder.delete.setOnClickListener(v -> listener.onPhotoDeleteRequested(items.get(position), position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.faceImage);
            delete = itemView.findViewById(R.id.faceDelete);
        }
    }

    public interface PhotoAdapterListener {
        void onPhotoSelected(File imageFile, int position, int[] clickLocation, int clickWidth, int clickHeight);

        void onPhotoDeleteRequested(File imageFile, int position);
    }
}
