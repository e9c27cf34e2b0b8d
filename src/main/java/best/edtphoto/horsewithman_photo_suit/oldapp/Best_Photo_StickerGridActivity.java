/*
 * Sticker picker screen: four sticker fragments in a ViewPager, with TabLayout tabs labelled Cap,
 * Goggle, Flag and Other. The banner ad follows the same online-and-not-premium rule as the asset
 * grid. Each tab gets a custom TextView; the tab listener hands positions to the adapter, which
 * recolours the selected title and restores the others. The static currentPage is updated on every
 * page change and used at the end of onCreate to reopen on the same page.
 */
package best.edtphoto.horsewithman_photo_suit.oldapp;

import app.photo.ui.HatStickerFragment;
import app.photo.ui.FlagStickerFragment;
import app.photo.ui.GoggleStickerFragment;
import app.photo.ui.OtherStickerFragment;
import app.photo.ui.NetworkUtils;

import app.support.PrefsHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.edtphoto.horsewithman_photo_suit.ResourceIds;
import best.edtphoto.horsewithman_photo_suit.ViewIds;
import best.edtphoto.horsewithman_photo_suit.LayoutIds;
import best.edtphoto.horsewithman_photo_suit.StringIds;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import startup.StartupHelper;

public class Best_Photo_StickerGridActivity extends AppCompatActivity  {
    /**
     * Static, so the last viewed page carries over to any later instance of this screen in the
     * same process.
     */
    public static int currentPage;
    StickerPagerAdapter pagerAdapter;
    ImageView closeButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * getItem reads this list by index, so its order must match the tab labels 0 to 3 and the page
     * count of 4 given to the adapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    private AdView adView;
    public static Bitmap previewBitmap ;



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

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityStickerGrid);
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(ViewIds.rootLayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        StartupHelper.start(this,"");

        // The ad container is hidden when offline or premium; only the last branch creates adView,
        // so it stays null otherwise.
        if (!NetworkUtils.isWifiOrMobileConnected(this) ) {
             findViewById(ViewIds.adContainer).setVisibility(View.GONE);
        }
        else if(PrefsHelper.getBoolean2(this, "isapp", "premiumOnOff",false)){
             findViewById(ViewIds.adContainer).setVisibility(View.GONE);
        }else
        {
            findViewById(ViewIds.adContainer).setVisibility(View.VISIBLE);
            ViewGroup frameLayout = findViewById(ViewIds.adFrame);
            adView = new AdView(this);
            adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
            frameLayout.addView(adView);
            loadAd();
        }


        viewPager = findViewById(ViewIds.viewPager);
        tabLayout = findViewById(ViewIds.tabLayout);
        // The page count of 4 must equal the number of fragments added below, since getItem
        // indexes the list directly.
        pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(),4);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page; the adapter supplies no titles, so the custom views
        // set below provide the labels.
        tabLayout.setupWithViewPager(viewPager);

        this.fragments.add(new HatStickerFragment());
        this.fragments.add(new GoggleStickerFragment());
        this.fragments.add(new FlagStickerFragment());
        this.fragments.add(new OtherStickerFragment());



        try {
            // The inflated root must be a TextView for the cast to work; any failure is swallowed
            // and that tab keeps its default, untitled look.
            @SuppressLint("ResourceType") TextView tab = (TextView) LayoutInflater.from(this).inflate(LayoutIds.customTab, null);
            tab.setText("Cap");
            tab.setTypeface(Best_Photo_CustomTextView.editorTypeface(this));
            this.tabLayout.getTabAt(0).setCustomView(tab);
        } catch (Exception ignored) {
        }



        try {
            @SuppressLint("ResourceType") TextView tab = (TextView) LayoutInflater.from(this).inflate(LayoutIds.customTab, null);
            tab.setText("Goggle");
            tab.setTypeface(Best_Photo_CustomTextView.editorTypeface(this));
            this.tabLayout.getTabAt(1).setCustomView(tab);
        } catch (Exception ignored) {
        }



        try {
            @SuppressLint("ResourceType") TextView tab = (TextView) LayoutInflater.from(this).inflate(LayoutIds.customTab, null);
            tab.setText("Flag");
            tab.setTypeface(Best_Photo_CustomTextView.editorTypeface(this));
            this.tabLayout.getTabAt(2).setCustomView(tab);
        } catch (Exception ignored) {
        }


        try {
            @SuppressLint("ResourceType") TextView tab = (TextView) LayoutInflater.from(this).inflate(LayoutIds.customTab, null);
            tab.setText("Other");
            tab.setTypeface(Best_Photo_CustomTextView.editorTypeface(this));
            this.tabLayout.getTabAt(3).setCustomView(tab);
        } catch (Exception ignored) {
        }

        // Only page selection matters here: it stores the index for the next opening of the
        // screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });


        // Restyling errors, such as a tab without a custom view, are swallowed so a tab switch
        // never crashes the screen.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    pagerAdapter.setTabSelected( tabLayout, tab.getPosition());
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    pagerAdapter.setTabUnselected(tabLayout, tab.getPosition());
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        try {
            // Applies the selected style to the restored page before moving to it; if currentPage
            // is 0 the pager is already there.
            pagerAdapter.setTabSelected(tabLayout, currentPage);
        } catch (Exception e) {
        }
        viewPager.setCurrentItem(currentPage, true);

        closeButton = findViewById(ViewIds.backButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a second quick tap from calling finish again.
                closeButton.setEnabled(false);
                finish();
            }
        });
    }
     /**
      * Inner class, so getItem can read the activity's fragments list.
      */
     class StickerPagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        public StickerPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);

            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Looks up the tabTitle view inside the tab's custom view and colours it #D7A8A1. A
         * missing tab or custom view throws, which every caller catches.
         */
        public void setTabSelected( TabLayout tabLayout, int position) {
            TextView tabTitle = tabLayout.getTabAt(position).getCustomView().findViewById(ViewIds.tabTitle);
            tabTitle.setTypeface(Best_Photo_CustomTextView.editorTypeface(Best_Photo_StickerGridActivity.this));
            tabTitle.setTextColor(Color.parseColor("#D7A8A1"));
        }

        /**
         * Same lookup as setTabSelected, but the colour comes from the tabUnselected resource.
         */
        public void setTabUnselected( TabLayout tabLayout, int position) {

            TextView tabTitle = tabLayout.getTabAt(position).getCustomView().findViewById(ViewIds.tabTitle);
            tabTitle.setTypeface(Best_Photo_CustomTextView.editorTypeface(Best_Photo_StickerGridActivity.this));
            tabTitle.setTextColor(getResources().getColor(ResourceIds.tabUnselected));
        }
    }
}
