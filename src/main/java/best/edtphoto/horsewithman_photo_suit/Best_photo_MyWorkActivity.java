/*
 * Lists the .png files in one folder under the first external media directory as a two-column
 * thumbnail grid, lets the user select some or all of them, and deletes the selection after a
 * confirmation dialog; an adaptive banner ad is shown only when AdUtils allows it. loadImages
 * rescans the folder, sorts the paths and installs a fresh adapter, and it runs at creation and
 * after each delete. The selection is kept as positions in selectedPositions, which the select-all
 * handler, the back callback and toggleSelection replace or edit. bindItem reads that list to draw
 * each mark and to set the shared delete and select-all buttons. Tapping a thumbnail opens the
 * preview screen and finishes this one.
 */
package best.edtphoto.horsewithman_photo_suit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Best_photo_MyWorkActivity extends AppCompatActivity {

    ImageView backButton;
    ImageView selectAllButton;
    ImageView deleteButton;
    RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Static, so every instance shares them; onCreate sets them from the default display in raw
     * pixels.
     */
    public static int screenHeight, screenWidth;
    /**
     * Holds indexes into imagePaths, so it is cleared whenever imagePaths is rebuilt; a size equal
     * to imagePaths.size() means everything is selected.
     */
    ArrayList<Integer> selectedPositions;
    ArrayList<String> imagePaths;
    TextView emptyText;
    private FrameLayout adContainer;
    private AdView adView;

    private AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner call takes its width in dp, so pixels are divided by density: 1080
        // px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onSelectAllClicked(View view) {
        // Toggles between all and none. Any partial selection is replaced by the full 0..n-1 list,
        // so no index is added twice. With no images both sizes are 0, so the clearing branch
        // runs.
        if (selectedPositions.size() == imagePaths.size()) {
            selectedPositions = new ArrayList<>();
            selectAllButton.setImageResource(R.drawable.ic_select_all);
            deleteButton.setVisibility(View.GONE);
        } else {
            selectedPositions = new ArrayList<>();
            for (int n = 0; n < imagePaths.size(); n++) selectedPositions.add(n);
            deleteButton.setVisibility(View.VISIBLE);
            selectAllButton.setImageResource(R.drawable.ic_all_selected);
        }
        // A full redraw is needed because each bind also resets the select-all icon and the delete
        // button.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        // The boolean from delete() is ignored. loadImages then rescans the disk, so any file that
        // failed to delete stays listed, and the selection is cleared.
        for (int n = 0; n < selectedPositions.size(); n++) {
            new File(imagePaths.get(selectedPositions.get(n))).delete();
        }
        Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
        loadImages();
    }

    /**
     * Does nothing; AlertDialog dismisses itself when a button is pressed.
     */
    private static void onDeleteCancelled(DialogInterface dialog, int id) {

    }

    private void showDeleteDialog(View view) {
        String message;
        if (selectedPositions.size() == 1) message = "Do you want to delete this image?";
        else message = "Do you want to delete selected images?";
        new AlertDialog.Builder(this, R.style.AlertDialogTheme).setMessage(message)
                .setPositiveButton("Yes", (dialog, id) -> onDeleteConfirmed(dialog, id))
                .setNegativeButton("No", (dialog, id) -> onDeleteCancelled(dialog, id))
                .show();
    }

    /**
     * Relies on adView having been created in onCreate; it is only called inside the canShowAds
     * branch.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        if (AdUtils.canShowAds(this)) {
            this.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
            adContainer = this.findViewById(R.id.ad_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adContainer.addView(adView);
            loadBannerAd();
        } else this.findViewById(R.id.ad_layout).setVisibility(View.GONE);

        // The callback is enabled from the start and tied to this activity's lifecycle. It handles
        // both system back and the on-screen back button, because onBackClicked goes through the
        // same dispatcher.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first clears the selection, otherwise returns to the first screen
                if (!selectedPositions.isEmpty()) {
                    selectedPositions = new ArrayList<>();
                    selectAllButton.setImageResource(R.drawable.ic_select_all);
                    deleteButton.setVisibility(View.GONE);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // Starts CategoryListActivity and finishes instead of popping the back stack,
                    // so back always lands there.
                    Intent intent = new Intent(getApplicationContext(), CategoryListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        backButton = this.findViewById(R.id.back);
        backButton.setOnClickListener(v -> onBackClicked(v));

        selectAllButton = this.findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(v -> onSelectAllClicked(v));

        emptyText = this.findViewById(R.id.empty_text);

        deleteButton = this.findViewById(R.id.delete);
        deleteButton.setOnClickListener((v) -> showDeleteDialog(v));
        selectedPositions = new ArrayList<>();

        imagePaths = new ArrayList<>();
        recyclerView = this.findViewById(R.id.recycler_view);
        // Two columns; PhotoViewHolder sizes each thumbnail to half the screen width to match.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        loadImages();
    }

    public float dpToPx(float valueInDp) {
        // densityDpi/160 is the dp scale: 12 dp at 480 dpi gives 36 px.
        return valueInDp * (getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public void loadImages() {
        // Both lists are reset together so old positions can't point into the new listing.
        selectedPositions = new ArrayList<>();
        imagePaths = new ArrayList<>();
        String dir = getExternalMediaDirs()[0] + "/" + getResources().getString(R.string.h);
        File directory = new File(dir);
        if (directory.exists()) {
            String[] list = directory.list();

            for (String path : list) {
                File file = new File(directory.getPath() + "/" + path);
                // Only the last three letters are checked, case-sensitively: "a.png" is kept and
                // "a.PNG" is skipped.
                if (file.getName().endsWith("png")) imagePaths.add(file.getPath());
            }
        }
        if (!imagePaths.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            // Descending order, ignoring case
            Collections.sort(imagePaths, String::compareToIgnoreCase);
            Collections.reverse(imagePaths);

            // A new adapter is set on each load instead of notifying the old one, so positions
            // start again at 0 in the sorted order.
            adapter = new PhotoAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter {

        PhotoAdapter() {
        }

        private void toggleSelection(int position, View v) {
            // The Integer cast makes remove() drop the matching value; remove(int) would instead
            // drop the element at that index.
            if (selectedPositions.contains(position)) selectedPositions.remove((Integer) position);
            else selectedPositions.add(position);
            if (!selectedPositions.isEmpty()) deleteButton.setVisibility(View.VISIBLE);
            else deleteButton.setVisibility(View.GONE);
            // A full redraw is used because each bind also updates the delete and select-all
            // buttons, which depend on the whole selection.
            this.notifyDataSetChanged();
        }

        private void openShareDelete(int position, View v) {
            Intent intent = new Intent(Best_photo_MyWorkActivity.this, PreviewActivity.class);
            // The position is passed along with the path and refers to the descending sorted order
            // built in loadImages.
            intent.putExtra("path", imagePaths.get(position));
            // PreviewActivity pages through the old-app folder; Picture-<time>.png names sort like their times.
            intent.putExtra("appType", "old");
            intent.putExtra("preview_file_position", position);
            startActivity(intent);
            // Finishes this screen, so the grid is not kept on the back stack behind the preview.
            finish();
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PhotoViewHolder) holder, position);
        }

        public void bindItem(final PhotoViewHolder holder, final int position) {
            // Glide decodes the file off the main thread and sets the thumbnail when it is ready.
            Glide.with(getBaseContext()).load(imagePaths.get(position)).into(holder.thumbnail);
            if (!selectedPositions.isEmpty()) {
                deleteButton.setVisibility(View.VISIBLE);
                if (selectedPositions.contains(position))
                    holder.selectMark.setImageResource(R.drawable.ic_item_selected);
                else holder.selectMark.setImageResource(R.drawable.ic_item_unselected);
            } else {
                deleteButton.setVisibility(View.GONE);
                holder.selectMark.setImageResource(R.drawable.ic_item_unselected);
            }
            // The select-all icon is recomputed on every bind from the shared counts, so the last
            // bound item decides it.
            if (selectedPositions.size() == imagePaths.size())
                selectAllButton.setImageResource(R.drawable.ic_all_selected);
            else selectAllButton.setImageResource(R.drawable.ic_select_all);
            // The listeners are set again on every bind, each capturing the position bound here.
            holder.selectMark.setOnClickListener(v -> toggleSelection(position, v));
            holder.thumbnail.setOnClickListener(v -> openShareDelete(position, v));
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the view to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_work, parent, false);
            return new PhotoViewHolder(view);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView selectMark;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                selectMark = itemView.findViewById(R.id.select_mark);
                // Half the screen width minus spacing, with a 720x1100 aspect ratio
                int size = (int) ((Best_photo_MyWorkActivity.this.getResources().getDisplayMetrics().widthPixels / 2) - Best_photo_MyWorkActivity.this.dpToPx(12));
                // For example, 1080 px wide at 480 dpi: 540 - 36 = 504 px wide, and 504*1100/720 =
                // 770 px high after integer division. Only the height is set here.
                thumbnail.getLayoutParams().height = (size * 1100) / 720;
            }
        }
    }
}
