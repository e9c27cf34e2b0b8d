/*
 * Shows a two-column grid of image files from app-private storage and records the one the user
 * taps. onCreate pads for system bars and shows a banner ad only when online and not premium. It
 * then reads the "choose" extra, wires back handling and finally calls loadAssets, which lists and
 * sorts the files and attaches AssetAdapter. A tap waits 100 ms, writes the choice to default
 * shared preferences and to the static selectedFileName, then either returns RESULT_OK to the
 * caller or opens the home activity.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import transition.AdTransitionUtils;

import app.photo.ui.NetworkUtils;

import app.support.PrefsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.edtphoto.horsewithman_photo_suit.StringIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import startup.StartupHelper;

import app.binding.TextListBinding;
import app.binding.ToolbarItemBinding;

public class Best_Photo_SelectAssetActivity extends AppCompatActivity {
    /**
     * True only when the launching Intent carries "choose" set to true; a pick then finishes with
     * a result instead of starting the home activity.
     */
    boolean chooseMode;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> assetPaths;
    ImageView backButton;
    TextListBinding binding;
    private AdView adView;
    Context context = this;
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Static, so the last picked file name stays readable from other classes after this activity
     * is gone.
     */
    public static String selectedFileName;

    /**
     * Both the system back gesture and the toolbar back button end here: the screen finishes, then
     * the transition helper is asked to show an ad using this activity as context.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Best_Photo_SelectAssetActivity.this.finish();
            AdTransitionUtils.INSTANCE.showTransitionAd(context);
        }
    };

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires adView to exist; onCreate only calls this on the branch that creates it.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Only the parent folder's existence is checked; the subfolder is what gets listed. If it
     * cannot be listed, the exception is caught below and logged, and no adapter is attached, so
     * the grid stays empty.
     */
    private void loadAssets() throws IOException {
        try {
            if (new File(getFilesDir(),"horse_rider_data").exists())
            {
                assetPaths = new ArrayList<>();
                String directory = getFilesDir() + "/horse_rider_data/horsewithman_suit";
                File dir = new File(directory);
                File[] files = dir.listFiles();
                for (File f : files) {
                    assetPaths.add(f.getAbsolutePath());
                }
                // Lexical, case-insensitive order, so "Suit10.png" sorts before "suit2.png"
                // because '1' comes before '2'.
                assetPaths.sort(String::compareToIgnoreCase);
                RecyclerView recyclerView = binding.recyclerView;
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(new AssetAdapter(this));

            }else {
                // With no data folder the screen closes at once without setting a result.
                finish();
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the toolbar button through the dispatcher so it runs the same backCallback as the
     * system back gesture.
     */
    private void onBackClicked(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Raw Adapter type, so onBindViewHolder receives the base ViewHolder and casts it. Items are
     * read from the outer assetPaths, which loadAssets fills before attaching the adapter.
     */
    class AssetAdapter extends RecyclerView.Adapter {
        Context context;

        public static class AssetViewHolder extends RecyclerView.ViewHolder {
            ToolbarItemBinding binding;

            AssetViewHolder(ToolbarItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        AssetAdapter(Context context) {
            this.context = context;
        }

        /**
         * The click listener captures the position at bind time, so it indexes the same entry of
         * assetPaths that Glide loaded.
         */
        public void bindImage(AssetViewHolder holder, int position) {
            Glide.with(Best_Photo_SelectAssetActivity.this)
                    .load(assetPaths.get(position))
                    .into(holder.binding.imageView);
            holder.binding.layoutView.setOnClickListener(v -> onItemClick(position, v));
        }

        @NonNull
        @Override
        public AssetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ToolbarItemBinding binding = ToolbarItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new AssetViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return assetPaths.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindImage((AssetViewHolder) viewHolder, i);
        }

        /**
         * The selection runs 100 ms later on the looper of the thread that handled the click.
         */
        private void onItemClick(int position, View v) {
            new Handler().postDelayed(() -> onItemSelected(position), 100);
        }

        /**
         * Two keys are written: "name" gets "s" plus the index, e.g. position 3 gives "s3", and
         * "position" gets the file name. commit writes synchronously, so both values are stored
         * before this activity finishes or the next one starts.
         */
        private void onItemSelected(int position) {
            prefsEditor.putString("name", "s" + position);

            String filePath = assetPaths.get(position);
            int lastSlashIndex = filePath.lastIndexOf("/");
            // Keeps only what follows the last '/', e.g. ".../horsewithman_suit/item_04.png"
            // becomes "item_04.png"; the same value goes to the static field and the preference.
            String name = selectedFileName = filePath.substring(lastSlashIndex + 1);
            prefsEditor.putString("position", name);
            prefsEditor.commit();
            if (chooseMode) {
                // This Intent only travels back with the result code; setResult does not start the
                // named activity.
                Intent returnIntent = new Intent(context, Best_Photo_HomeActivity.class);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                // Outside choose mode this activity is not finished, so it stays on the back stack
                // beneath the home activity.
                startActivity(new Intent(Best_Photo_SelectAssetActivity.this, Best_Photo_HomeActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TextListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StartupHelper.start(this,"");
        // Pads the root view by the system bar insets so the grid and toolbar are not drawn under
        // the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(ViewIds.rootLayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // The banner is hidden when offline or when the "premiumOnOff" flag in "isapp" is set;
        // only the third branch creates adView, so it stays null in the other two.
        if (!NetworkUtils.isWifiOrMobileConnected(this)) {
            binding.bannerLayout.setVisibility(View.GONE);
        }
        else if(PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff",false)){
            binding.bannerLayout.setVisibility(View.GONE);
        }
        else {
            binding.bannerLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            binding.adFrame.addView(adView);
            loadAd();
        }
        chooseMode = getIntent().getBooleanExtra("choose", false);
        getOnBackPressedDispatcher().addCallback(backCallback);
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
        decodeOptions.inSampleSize = 2;
        // One editor is created here and reused for every later selection.
        prefsEditor = (prefs = PreferenceManager.getDefaultSharedPreferences(this)).edit();
        backButton = binding.backButton;
        backButton.setOnClickListener(v -> onBackClicked(v));
        try {
            // Runs last because tap handlers use chooseMode and prefsEditor, which are set above.
            loadAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
