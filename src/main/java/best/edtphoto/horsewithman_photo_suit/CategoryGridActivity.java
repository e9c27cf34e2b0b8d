package best.edtphoto.horsewithman_photo_suit;

import app.binding.MainScreenBinding;
import app.support.NetworkUtils;
import app.support.PrefsHelper;
import app.support.FaceSwapPrefs;

import model.Category;

import V2.g_2;
import V2.h_2;
import V2.i_2;

import transition.AdTransitionUtils;

import startup.StartupHelper;

import s0.U_2;
import s0.v0_2;

import adapters.PhotoAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

/**
 * Shows the photos of one category in a two-column grid. The category must arrive as a parcelable
 * extra named "category".
 */
public class CategoryGridActivity extends AppCompatActivity implements PhotoAdapter.PhotoAdapterListener {
    Category category;
    PhotoAdapter adapter;
    GridLayoutManager layoutManager;
    FaceSwapPrefs preferences;
    MainScreenBinding binding;
    Context context = this;
    private i_2 adView;

    /**
     * d() closes the screen and plays the exit transition. The toolbar back button routes through
     * b().l() instead of calling finish directly.
     */
    c.v_2 backCallback = new c.v_2(true) {
        @Override
        public void d() {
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
        // Pads the root by the inset values and returns the insets unconsumed.
        U_2.x0(rootView, (view, insets) -> {
            j0.h_2 systemBars = insets.f(v0_2.l_2.d());
            view.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d);
            return insets;
        });

        StartupHelper.initialize(this, "");

        // The banner is built only when online and the stored premium flag is false. An unset flag
        // counts as false.
        if (NetworkUtils.isNetworkConnected(this) && !PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.header.setVisibility(View.VISIBLE);
            adView = new i_2(this);
            adView.setAdUnitId(getString(StringResources.bannerAdUnitId));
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
        // Without a category the screen closes at once and nothing below touches the adapter.
        if (category == null) {
            finish();
            AdTransitionUtils.INSTANCE.exitTransition(context);
            return;
        }

        b().i(backCallback);
        // Category names need at least three characters; the title drops the first three.
        binding.includedToolbar.titleText.setText(category.getName().substring(3));
        binding.includedToolbar.backButton.setVisibility(View.VISIBLE);

        preferences = new FaceSwapPrefs(context);
        adapter = new PhotoAdapter(context, category.getPhotos(), 1, this);
        layoutManager = new GridLayoutManager(context, 2);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
    }

    private h_2 computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return h_2.a(this, adWidth);
    }

    private void setupListeners() {
        binding.includedToolbar.backButton.setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View view) {
        b().l();
    }

    private void loadBanner() {
        // Only called after adView has been created in onCreate.
        g_2 adRequest = new g_2.a_2().g();
        h_2 adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.b(adRequest);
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
