/*
 * Shows saved creations in a two-tab ViewPager2, "New App" and "Old App", where each page is a
 * PhotoGalleryFragment found by the tag "f" plus its position. A toolbar selection mode calls
 * enable, select-all, deselect-all and delete on the current page's fragment, and the fragment
 * reports back through the GalleryListener methods to keep button visibility in step.
 * currentFragment is shared by these paths: it is refreshed 300 ms after each page change and
 * looked up on demand when still null. Back first leaves selection mode, otherwise restarting
 * CategoryListActivity in a cleared task; ads load only when online with premium off.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.CardItemBinding;
import app.binding.TabPagerScreenBinding;
import app.photo.ui2.PhotoGalleryFragment;
import app.support.MediaUtils;
import app.support.NetworkUtils;
import app.support.PrefsHelper;

import transition.AdTransitionUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Objects;

import startup.StartupHelper;

import adapter.TabPagerAdapter;

import callback.GalleryListener;

public class MyCreationActivity extends AppCompatActivity
        implements GalleryListener {
    Context context = this;
    /**
     * From the "appType" extra; "new" opens tab 0 and any other value tab 1, while null leaves the
     * tab unchanged because selectInitialTab swallows the exception.
     */
    String appType;

    TabPagerScreenBinding binding;

    /**
     * Null until a page callback or click handler finds the fragment for the current page.
     */
    PhotoGalleryFragment currentFragment;

    String adLogTag = "Full_ads";
    /**
     * Null until a load succeeds and reset to null on failure; shown only from back, and only when
     * premium is off.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate only when ads are enabled; loadBannerAd runs right after and relies on
     * it.
     */
    private AdView adView;

    /**
     * Built once in setupPager and reused for every delete confirmation.
     */
    Dialog deleteDialog;
    CardItemBinding deleteDialogBinding;

    OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A visible delete button marks selection mode, so back then only leaves that mode and
            // clears the page's selection.
            if (binding.includedToolbar.deleteButton.getVisibility() == View.VISIBLE) {

                binding.includedToolbar.selectButton.setVisibility(View.VISIBLE);
                binding.includedToolbar.deleteButton.setVisibility(View.GONE);
                binding.includedToolbar.selectModeLabel.setVisibility(View.GONE);
                binding.includedToolbar.multiSelectButton.setVisibility(View.GONE);
                binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);

                PhotoGalleryFragment fragment = currentFragment;
                if (fragment != null) {
                    fragment.clearSelection();
                }
            } else {
                // NEW_TASK with CLEAR_TASK removes the task's existing activities, leaving
                // CategoryListActivity as its root.
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyCreationActivity.this.startActivity(intent);
                // Premium flag from preferences "isapp", key "premiumOnOff", default false;
                // showInterstitialAd does nothing unless an ad has loaded.
                if (!PrefsHelper.getBoolean(MyCreationActivity.this, "isapp", "premiumOnOff", Boolean.FALSE)) {
                    showInterstitialAd();
                }
                MyCreationActivity.this.finish();
                AdTransitionUtils.INSTANCE.applyExitTransition(context);
            }
        }
    };

    /**
     * The adaptive size is set before loadAd, since AdView needs a size before loading.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Loads asynchronously; the callback stores the ad, or logs and clears the field on failure.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, this.getString(StringIds.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(adLogTag, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MyCreationActivity.this.interstitialAd = interstitialAd;
                Log.i(adLogTag, "onAdLoaded");
            }
        });
    }


    private void setupListeners() {
        binding.includedToolbar.backButton.setOnClickListener(this::onBackClicked);

        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private void updateForPage(int pageIndex) {
                // A fragment not found under this tag leaves the toolbar unchanged.
                currentFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + pageIndex);
                PhotoGalleryFragment fragment = currentFragment;
                if (fragment == null) return;

                // An empty page hides select; otherwise the toolbar returns to its non-selection
                // state.
                if (fragment.getItemCount() == 0) {
                    binding.includedToolbar.selectButton.setVisibility(View.GONE);
                } else {
                    binding.includedToolbar.selectButton.setVisibility(View.VISIBLE);
                    binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
                    binding.includedToolbar.multiSelectButton.setVisibility(View.GONE);
                }

                binding.includedToolbar.deleteButton.setVisibility(View.GONE);
                binding.includedToolbar.selectModeLabel.setVisibility(View.GONE);

                // Clears selections on this page and on its neighbours. On the first or last page
                // a neighbour is missing and is skipped.
                int prevIndex = pageIndex - 1;
                int nextIndex = pageIndex + 1;
                try {
                    currentFragment.clearSelection();
                    PhotoGalleryFragment prevFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + prevIndex);
                    if (prevFragment != null) prevFragment.clearSelection();
                    PhotoGalleryFragment nextFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + nextIndex);
                    if (nextFragment != null) nextFragment.clearSelection();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageSelected(int pagePosition) {
                super.onPageSelected(pagePosition);
                // Delayed 300 ms on the UI thread; if the page's fragment still can't be found
                // then, updateForPage returns early.
                new Handler().postDelayed(() -> updateForPage(pagePosition), 300);
            }
        });
        binding.includedToolbar.selectButton.setOnClickListener(this::onSelectClicked);
        // The two buttons act as one toggle: multiSelectButton deselects all, selectCancelButton
        // selects all, and each click shows the other.
        binding.includedToolbar.multiSelectButton.setOnClickListener(this::onDeselectAllClicked);
        binding.includedToolbar.selectCancelButton.setOnClickListener(this::onSelectAllClicked);
        binding.includedToolbar.deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    private void setupPager() {
        appType = getIntent().getStringExtra("appType");
        binding.includedToolbar.backButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.titleText.setText("My Creation");
        getOnBackPressedDispatcher().addCallback(backCallback);
        setupDeleteDialog();

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle());
        binding.pager.setAdapter(pagerAdapter);
        // Position 0 is titled "New App" and 1 "Old App"; any other position keeps a blank title.
        new TabLayoutMediator(binding.tabs, binding.pager, (tab, position) -> {
            if (position != 0) {
                if (position != 1) return;
                tab.setText("Old App");
                return;
            }
            tab.setText("New App");
        }).attach();
        // Selects the starting tab 500 ms later, after the mediator has attached.
        new Handler().postDelayed(this::selectInitialTab, 500);
    }

    /**
     * Converts the screen width to dp for the adaptive banner: 1080 px at density 2.75 gives
     * 392.7, truncated to 392 dp.
     */
    private AdSize getBannerAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Not cancelable, so only its own buttons close it; 320 dp wide, wrapped height, transparent
     * window over a 0.98 dim.
     */
    private void setupDeleteDialog() {
        deleteDialogBinding = CardItemBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.setContentView(deleteDialogBinding.getRoot(), params);
        deleteDialog.getWindow().setLayout((int) MediaUtils.dpToPx(context.getResources(), 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setDimAmount(0.98f);
    }

    private void selectInitialTab() {
        try {
            // A null appType or missing tab throws here and is swallowed, leaving the pager where
            // it was.
            int initialTabIndex = appType.equals("new") ? 0 : 1;
            Objects.requireNonNull(binding.tabs.getTabAt(initialTabIndex)).select();
            binding.pager.setCurrentItem(initialTabIndex);
        } catch (Exception ignored) {
        }
    }

    private void onBackClicked(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Switches the toolbar into selection mode first; if no fragment is found, the toolbar still
     * switches but the page doesn't enter selection.
     */
    private void onSelectClicked(View v) {
        binding.includedToolbar.selectButton.setVisibility(View.GONE);
        binding.includedToolbar.selectModeLabel.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.deleteButton.setVisibility(View.VISIBLE);
        try {
            if (currentFragment == null) {
                currentFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.pager.getCurrentItem());
            }
            currentFragment.enableSelection();
        } catch (Exception ignored) {
        }
    }

    private void onDeselectAllClicked(View v) {
        binding.includedToolbar.multiSelectButton.setVisibility(View.GONE);
        binding.includedToolbar.deleteButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectModeLabel.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
        if (currentFragment == null) {
            currentFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.pager.getCurrentItem());
        }
        currentFragment.deselectAll();
    }

    /**
     * Leaves the same toolbar state that onAllSelected produces.
     */
    private void onSelectAllClicked(View v) {
        binding.includedToolbar.multiSelectButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.GONE);

        try {
            if (currentFragment == null) {
                currentFragment = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.pager.getCurrentItem());
            }
            currentFragment.selectAll();
        } catch (Exception ignored) {
        }
    }

    private void onDeleteCancelClicked(View v) {
        deleteDialog.dismiss();
    }

    /**
     * Hides delete and starts deletion on the current fragment; a null fragment gets an error
     * toast instead.
     */
    private void onDeleteConfirmClicked(View v) {
        deleteDialog.dismiss();
        PhotoGalleryFragment fragment = currentFragment;
        if (fragment != null) {
            binding.includedToolbar.deleteButton.setVisibility(View.GONE);
            fragment.startDeleteSelected();
        } else {
            MediaUtils.showToast(context, "Unable to delete photo(s). Please try again.", Toast.LENGTH_SHORT, 3);
        }
    }

    /**
     * Does nothing without a current fragment, and with nothing selected it toasts instead of
     * asking. The dialog's text and click handlers are set each time before it is shown.
     */
    private void onDeleteClicked(View v) {
        PhotoGalleryFragment fragment = currentFragment;
        if (fragment == null) return;

        if (fragment.getSelectedCount() == 0) {
            MediaUtils.showToast(context, "Please select a file to delete", Toast.LENGTH_SHORT, 4);
        } else {

            deleteDialogBinding.iconImage.setImageResource(DrawableIds.deleteIcon);
            deleteDialogBinding.titleText.setText("Delete Photo(s)");
            deleteDialogBinding.messageText.setText("Do you really want to delete all selected photo(s) ?");

            deleteDialogBinding.cancelButton.setOnClickListener(this::onDeleteCancelClicked);
            deleteDialogBinding.confirmButton.setOnClickListener(this::onDeleteConfirmClicked);
            deleteDialog.show();
        }
    }

    /**
     * GalleryListener callbacks keep the toolbar in step with the fragment. INVISIBLE keeps the
     * multi-select button's space in the layout, unlike GONE.
     */
    @Override
    public void onPhotosEmpty() {
        binding.includedToolbar.selectButton.setVisibility(View.GONE);
        binding.includedToolbar.selectModeLabel.setVisibility(View.GONE);
        binding.includedToolbar.multiSelectButton.setVisibility(View.INVISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotosAvailable() {
        binding.includedToolbar.selectButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectModeLabel.setVisibility(View.GONE);
        binding.includedToolbar.multiSelectButton.setVisibility(View.INVISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Matches the state onSelectAllClicked sets, so a manual full selection looks the same as
     * select-all.
     */
    @Override
    public void onAllSelected() {
        binding.includedToolbar.multiSelectButton.setVisibility(View.VISIBLE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.GONE);
    }

    /**
     * The reverse state, matching what onDeselectAllClicked shows.
     */
    @Override
    public void onSelectionIncomplete() {
        binding.includedToolbar.multiSelectButton.setVisibility(View.GONE);
        binding.includedToolbar.selectCancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabPagerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View rootView = findViewById(ViewIds.rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        StartupHelper.init(this, "");
        // When offline or premium, the ad header is hidden, nothing loads and adView stays null.
        if (!NetworkUtils.isNetworkConnected(this) || PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", Boolean.FALSE)) {
            binding.header.setVisibility(View.GONE);
        } else {
            binding.header.setVisibility(View.VISIBLE);
            loadInterstitialAd();
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            binding.content.addView(adView);
            loadBannerAd();
        }
        // setupPager attaches the adapter before setupListeners registers the page callback on it.
        setupPager();
        setupListeners();
    }
}
