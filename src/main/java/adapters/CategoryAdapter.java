/*
 * Builds the home list: each category row gets a title, an "All" control and a nested horizontal
 * FaceAdapter over that category's photos. Both taps go to one listener. An "All" tap reports the
 * category and its row position. A photo tap reports the category, the row position, the photo and
 * its index within the strip. mode is passed unchanged to every FaceAdapter, which chooses its
 * item layout from it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.R;

import model.Category;

import java.io.File;
import java.util.ArrayList;

/**
 * The home list: one row per category with its title (the folder name without its 3-character
 * prefix), an "All" control that opens the whole category, and its photos as a horizontal strip
 * of FaceAdapter items in the given mode.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    Context context;
    ArrayList<Category> categories;
    CategoryAdapterListener listener;
    /**
     * Handed to each row's FaceAdapter. There 1 selects tile items and any other value selects
     * strip items.
     */
    int mode;

    public interface CategoryAdapterListener {
        void onPhotoSelected(Category category, int categoryIndex, File photo, int position);

        void onCategoryClick(Category category, int position);
    }

    public CategoryAdapter(Context context, ArrayList<Category> categories, CategoryAdapterListener listener, int mode) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Replaces the categories and rebinds every row, which rebuilds each row's inner photo
     * adapter.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = categories.get(position);
        // Drops the first three characters, so "01_Horses" shows as "Horses". Each name must have
        // at least three characters.
        holder.title.setText(category.getName().substring(3));
        // The category is captured at bind time, but the row index is read when the tap happens.
        holder.all.setOnClickListener(v -> listener.onCategoryClick(category, holder.getBindingAdapterPosition()));
        // Every bind creates a fresh layout manager and FaceAdapter, so a recycled row never shows
        // the previous category's photos.
        holder.photos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Wraps the strip's callback, adding the category and the row index to the file and its
        // position.
        holder.photos.setAdapter(new FaceAdapter(context, category.getPhotos(), mode,
                (file, index) -> listener.onPhotoSelected(category, holder.getBindingAdapterPosition(), file, index)));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView all;
        RecyclerView photos;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.categoryTitle);
            all = itemView.findViewById(R.id.categoryAll);
            photos = itemView.findViewById(R.id.categoryPhotos);
        }
    }
}
