/*
 * Shows one swatch per colour string and highlights the one equal to selectedColor on the item's
 * background. A tap stores the tapped string in selectedColor and redraws all swatches so only
 * that one stays highlighted. Only then does it pass the string to the listener. A caller can
 * clear selectedColor to null and redraw, leaving no swatch highlighted.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.R;

import java.util.ArrayList;

/**
 * The text colour palette: one swatch per hex string (Color.parseColor format). A tap selects the
 * swatch, highlights it and tells the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<String> items;
    private final OnColorSelectedListener listener;
    /** The highlighted entry; null when the colour came from the picker instead. */
    public String selectedColor;

    public ColorAdapter(Context context, ArrayList<String> items, OnColorSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws all swatches. selectedColor is kept, so the highlight stays
     * only if an equal string is in the new list.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_palette_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String color = items.get(position);
        // Each entry must be in a form Color.parseColor accepts, such as "#FF0000"; other strings
        // throw IllegalArgumentException.
        holder.swatch.setBackgroundColor(Color.parseColor(color));
        // The highlight goes on the item view, behind the swatch, so the swatch keeps its own
        // colour.
        holder.itemView.setBackgroundColor(color.equals(selectedColor)
                ? ContextCompat.getColor(context, R.color.stroke_active) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time so the stored colour matches the tapped item even
            // if the list shifted.
            int current = holder.getAdapterPosition();
            selectedColor = items.get(current);
            notifyDataSetChanged();
            listener.onColorSelected(selectedColor);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.colorSwatch);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(String item);
    }
}
