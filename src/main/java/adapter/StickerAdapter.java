/*
 * Shows sticker image files in a grid. A tap passes the tapped file and its current position to
 * the listener. setItems swaps the whole list and redraws every item.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The sticker grid: a thumbnail per image file; a tap hands the file to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<File> items;
    private final OnStickerClickListener listener;

    public StickerAdapter(Context context, ArrayList<File> items, OnStickerClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every item.
     */
    public void setItems(ArrayList<File> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_sticker's root view to be an ImageView.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(items.get(position)).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // Read at tap time, so the reported file matches the item now shown, not the position
            // it had when bound.
            int current = holder.getAdapterPosition();
            listener.onStickerClick(items.get(current), current);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(File file, int position);
    }
}
