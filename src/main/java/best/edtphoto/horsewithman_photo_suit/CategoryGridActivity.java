/*
 * Shows the photos of one category, received as the "category" parcelable extra, in a two-column
 * grid, and opens SelectPhotoActivity for a tapped photo. onCreate inflates the layout and pads
 * the root for system bars. It adds an adaptive banner when the device is online and the premium
 * flag is off, then builds the grid and wires the toolbar back button. Every way out, including a
 * missing category, calls finish and then plays the exit transition.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.MainScreenBinding;
import app.support.NetworkUtils;
import app.support.PrefsHelper;
import app.support.FaceSwapPrefs;

import model.Category;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import transition.AdTransitionUtils;

import startup.StartupHelper;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import adapters.FaceAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

public class CategoryGridActivity extends AppCompatActivity implements FaceAdapter.PhotoSelectListener {
    Category category;
    FaceAdapter adapter;
    GridLayoutManager layoutManager;
    FaceSwapPrefs preferences;
    MainScreenBinding binding;
    Context context = this;
    /**
     * Created only when a banner is shown; loadBanner assumes it has already been created and
     * attached to the content container.
     */
    private AdView adView;

    /**
     * Closes the screen and plays the exit transition. The toolbar back button routes through
     * the back dispatcher instead of calling finish directly.
     */
    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Finishes first and then runs the exit transition, the same pair used when the
            // category extra is missing.
            finish();
            AdTransitionUtils.INSTANCE.exitTransition(context);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View rootView = findViewById(ViewIds.rootLayout);
        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        StartupHelper.initialize(this, "");

        // The banner needs a live connection and the "premiumOnOff" flag in the "isapp" store to
        // be false, which is the default when it is unset; otherwise the header area is hidden and
        // no ad view is made.
        if (NetworkUtils.isNetworkConnected(this) && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.header.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            binding.content.addView(adView);
            loadBanner();
        } else {
            binding.header.setVisibility(View.GONE);
        }

        initCategoryView();
        setupListeners();
    }

    private void initCategoryView() {
        category = getIntent().getParcelableExtra("category");
        // Without a category the screen finishes and returns before the back callback, title or
        // adapter are set up, so nothing below runs.
        if (category == null) {
            finish();
            AdTransitionUtils.INSTANCE.exitTransition(context);
            return;
        }

        getOnBackPressedDispatcher().addCallback(backCallback);
        // Drops the first three characters of the category name for the title, so the name must be
        // at least three characters long.
        binding.includedToolbar.titleText.setText(category.getName().substring(3));
        binding.includedToolbar.backButton.setVisibility(View.VISIBLE);

        preferences = new FaceSwapPrefs(context);
        adapter = new FaceAdapter(context, category.getPhotos(), 1, this);
        // Two columns per row.
        layoutManager = new GridLayoutManager(context, 2);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
    }

    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent pixels, truncated: a 1080 px wide screen at density 2.75
        // gives 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupListeners() {
        binding.includedToolbar.backButton.setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View view) {
        // Goes through the dispatcher so the registered backCallback decides what back does,
        // rather than finishing here.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        // The size is set before loadAd, because the ad view needs a size before it can load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void onPhotoSelected(File photo, int position) {
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("target_position", position);
        startActivity(intent);
        AdTransitionUtils.INSTANCE.enterTransition(context);
    }
}
