/*
 * Adapts an array of font asset paths to a list whose rows each show their label in that font,
 * with at most one row highlighted. setSelectedPosition stores the index and calls
 * notifyDataSetChanged so getView repaints the visible rows. Rows are recycled through a
 * ViewHolder kept in each view's tag, so getView inflates only when no view is handed back.
 */
package app.photo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] assetPaths;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    int selectedPosition = -1;

    public FontListAdapter(Context context, String[] assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assetPaths.length;
    }

    @Override
    public Object getItem(int i) {
        return assetPaths[i];
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied.
            view = inflater.inflate(LayoutIds.fontListItem, null);
            holder = new ViewHolder();
            holder.label = view.findViewById(ViewIds.fontNameText);
            holder.container = view.findViewById(ViewIds.fontItemLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Both branches set colours because a recycled view may still carry the highlight of the
        // row it last showed; selected is dark grey with white text, others white with black.
        if (selectedPosition == i) {
            holder.container.setBackgroundColor(0xFF444444);
            holder.label.setTextColor(0xFFFFFFFF);
        } else {
            holder.container.setBackgroundColor(0xFFFFFFFF);
            holder.label.setTextColor(0xFF000000);
        }

        // A new Typeface is created from the asset on every getView call, recycled rows included.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPaths[i]));

        return view;
    }

    public class ViewHolder {
        TextView label;
        LinearLayout container;
    }
}
