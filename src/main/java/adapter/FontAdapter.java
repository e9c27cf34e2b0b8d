/*
 * Lists font file paths and draws each sample in its own typeface, highlighting the entry equal to
 * selectedFont. A tap stores the tapped path in selectedFont and rebinds every row, so the old
 * highlight clears and the new one appears. Only then does it pass the path to the listener.
 * Callers may also set selectedFont directly before a redraw.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.R;

import java.util.ArrayList;

/**
 * The font strip of the text dialog: one sample per font file path, drawn in that font. A tap
 * selects the font, highlights it and tells the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<String> items;
    private final OnFontSelectedListener listener;
    /** Absolute path of the highlighted font file. */
    public String selectedFont;

    public FontAdapter(Context context, ArrayList<String> items, OnFontSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws all rows. selectedFont is kept, so the highlight survives only
     * if the same path is in the new list.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_font's root view to be a TextView.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String font = items.get(position);
        holder.sample.setTypeface(Typeface.createFromFile(font));
        // A null selectedFont equals no path, so in that case no row is highlighted.
        boolean selected = font.equals(selectedFont);
        holder.sample.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.stroke_active) : Color.TRANSPARENT);
        holder.sample.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.sample.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from the bind, so the right row
            // is used even after items moved.
            int current = holder.getAdapterPosition();
            selectedFont = items.get(current);
            notifyDataSetChanged();
            listener.onFontSelected(selectedFont);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sample;

        ViewHolder(TextView itemView) {
            super(itemView);
            sample = itemView;
        }
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String item);
    }
}
