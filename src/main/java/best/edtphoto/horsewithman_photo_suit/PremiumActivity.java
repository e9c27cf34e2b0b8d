/*
 * Shows a weekly subscription paywall on Google Play Billing and closes once the user is
 * subscribed. A connected network reported by ConnectivityReceiver starts the billing connection,
 * and a successful setup queries owned subscriptions. With none owned, it fetches the product's
 * details, fills in price, terms and button text, and caches them in preferences so later visits
 * can show them at once. A tap on the title text launches the purchase flow, preferring a
 * free-trial offer. Completed purchases are acknowledged, premiumOnOff is set and subscriptions
 * are queried again, which ends in refreshPremiumState finishing the screen.
 */
package best.edtphoto.horsewithman_photo_suit;

import app.binding.LoadingOverlayBinding;
import app.support.NetworkUtils;
import app.support.PrefsHelper;

import androidx.activity.OnBackPressedCallback;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;

import startup.StartupHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The billing client lives as long as the activity: it is built in onCreate and its connection is
 * ended in onDestroy.
 */
public class PremiumActivity extends AppCompatActivity {

    LoadingOverlayBinding binding;
    com.android.billingclient.api.BillingClient billingClient;
    /**
     * Holds ProductDetails from the product query, not Purchase objects; loadPriceDetails fills it
     * and onSubscribeClick reads it by index.
     */
    List purchases;
    /**
     * Created on the main thread in onCreate, so work posted through it runs on the UI thread.
     */
    Handler handler;
    boolean purchaseStarted = false;
    /**
     * One-shot flag: when set, the next query that finds no purchase shows the no-history toast
     * and clears the flag.
     */
    boolean showFailureToast = false;
    /**
     * Set when a tap found no product details loaded; loadPriceDetails clears it and starts the
     * purchase once details arrive.
     */
    boolean retryPurchaseAfterConnect = false;
    /**
     * Chooses which entry of purchases onSubscribeClick buys: index 0 when true, index 1
     * otherwise.
     */
    public boolean useFirstOffer = true;

    private void showNoHistoryToast() {
        Toast.makeText(this, "No purchase history found to resort it.", Toast.LENGTH_LONG).show();
    }

    private void showPriceView() {binding.statusText.setVisibility(View.VISIBLE);}

    /**
     * Appends the queried details and renders the first product's pricing. The trial search takes
     * the first offer that has a phase that is free and lasts one billing cycle. For example,
     * phases [free for 1 cycle, 2.99 weekly] give "2.99/week after FREE 3-day trial", while an
     * offer with only [2.99 weekly] gives "2.99/week". Any exception, including one from an empty
     * list, ends the method silently and skips the retry below.
     */
    private void loadPriceDetails(List list) {
        purchases.addAll(list);

        try {
            List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = ((com.android.billingclient.api.ProductDetails) list.get(0)).getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails trialOffer = null;
                for (com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offer : offers) {
                    for (com.android.billingclient.api.ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                        if (phase.getPriceAmountMicros() == 0 && phase.getBillingCycleCount() == 1) {
                            trialOffer = offer;
                            break;
                        }
                    }
                    if (trialOffer != null) {
                        break;
                    }
                }

                if (trialOffer != null) {
                    // Phase 0 is taken as the free phase and phase 1 as the price charged after
                    // it.
                    com.android.billingclient.api.ProductDetails.PricingPhase trialPricingPhase = trialOffer.getPricingPhases().getPricingPhaseList().get(0);
                    String trialPrice = trialPricingPhase.getFormattedPrice();

                    com.android.billingclient.api.ProductDetails.PricingPhase afterTrialPricingPhase =
                            trialOffer.getPricingPhases().getPricingPhaseList().get(1);

                    String price = afterTrialPricingPhase.getFormattedPrice();

                    binding.statusText.setText(price + "/week after FREE 3-day trial");

                    binding.progressBar.setVisibility(View.GONE);
                    // Each shown text is cached in the isapp preferences so refreshPremiumState
                    // and ConnectivityReceiver can restore it without a billing round trip.
                    PrefsHelper.putString(this, "isapp", "premiumPriceTxt", binding.statusText.getText().toString());

                    binding.subtitleText.setText("Subscription is billed after the trial ends and will auto-renew. You can cancel your subscription anytime before your trial ends to avoid charges.");
                    PrefsHelper.putString(this, "isapp", "infotxt", binding.subtitleText.getText().toString());

                    binding.titleText.setText("START FREE TRIAL");
                    PrefsHelper.putString(this, "isapp", "getPremiumBtn", binding.titleText.getText().toString());

                    runOnUiThread(this::showPriceView);
                } else {
                    // No trial offer: the first phase of the first offer supplies the weekly
                    // price.
                    com.android.billingclient.api.ProductDetails.PricingPhase basePricingPhase =
                            offers.get(0).getPricingPhases().getPricingPhaseList().get(0);

                    String basePrice = basePricingPhase.getFormattedPrice();
                    binding.statusText.setText(basePrice + "/week");

                    binding.progressBar.setVisibility(View.GONE);
                    PrefsHelper.putString(this, "isapp", "premiumPriceTxt", binding.statusText.getText().toString());

                    binding.subtitleText.setText("Subscriptions are charged via your google play billing and the subscription will keep renewing unless you cancel it at least 24 hours before the current period ends. You can control and manage your subscriptions in your account settings after making the purchase.");
                    PrefsHelper.putString(this, "isapp", "infotxt", binding.subtitleText.getText().toString());

                    binding.titleText.setText("CONTINUE");
                    PrefsHelper.putString(this, "isapp", "getPremiumBtn", binding.titleText.getText().toString());

                    runOnUiThread(this::showPriceView);
                }
            }

            // A tap made before details loaded is replayed here, always with index 0, whatever
            // useFirstOffer says.
            if (retryPurchaseAfterConnect) {
                retryPurchaseAfterConnect = false;
                launchBillingFlow((com.android.billingclient.api.ProductDetails) purchases.get(0));
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Receives the product details query result. The list is cleared first so repeated queries
     * don't pile up entries, and loading is posted 500 ms later on the main handler, which also
     * moves the UI work onto the main thread.
     */
    private void onPurchaseHistoryResult(com.android.billingclient.api.BillingResult billingResult, List list) {

        purchases.clear();

        handler.postDelayed(() -> loadPriceDetails(list), 500L);

    }

    /**
     * Returns true as soon as any purchase is in the PURCHASED state; pending purchases don't
     * count and an empty list gives false.
     */
    private boolean hasPurchasedItem(List list) {
        for (Purchase purchase : (List<Purchase>) list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * An owned subscription sets premiumOnOff and lets refreshPremiumState close the screen.
     * Otherwise the flag is reset to false and the weekly product's details are requested to build
     * the paywall.
     */
    private void onPurchasesQueried(com.android.billingclient.api.BillingResult billingResult, List list) {

        if (hasPurchasedItem(list)) {
            PrefsHelper.putBoolean(this, "isapp", "premiumOnOff", true);
            handler.post(this::refreshPremiumState);
        } else {

            if (showFailureToast) {
                showFailureToast = false;
                runOnUiThread(this::showNoHistoryToast);
            }

            PrefsHelper.putBoolean(this, "isapp", "premiumOnOff", false);
            // The product id and the "subs" type must match the subscription set up for this app
            // on Google Play.
            ImmutableList products = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId("horsewithman_subscription_weekly").setProductType("subs").build());

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();

            billingClient.queryProductDetailsAsync(params, (r, d) -> onPurchaseHistoryResult(r, d));

        }

    }

    private void showLaunchError(com.android.billingclient.api.BillingResult billingResult) {
        Toast.makeText(this, "Error launching purchase flow: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Offline, only a toast is shown. Online, the product at index 0 or 1 is bought according to
     * useFirstOffer. If that index is missing, get throws, and the catch sets
     * retryPurchaseAfterConnect and reconnects so loadPriceDetails can launch the purchase when
     * details arrive.
     */
    private void onSubscribeClick(View v) {

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "Turn on the internet", Toast.LENGTH_SHORT).show();
        } else {



            try {
                purchaseStarted = true;
                if (useFirstOffer) {
                    launchBillingFlow((com.android.billingclient.api.ProductDetails) purchases.get(0));
                } else launchBillingFlow((com.android.billingclient.api.ProductDetails) purchases.get(1));
            } catch (Exception e) {
                retryPurchaseAfterConnect = true;
                startBillingConnection();
            }


        }
    }

    /**
     * Goes through the dispatcher so the callback registered in onCreate handles the tap like a
     * system back press.
     */
    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Listener for billing flow results; response code 0 means OK. Only purchases in the PURCHASED
     * state are acknowledged; pending ones are skipped here.
     */
    private void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list) {

        if (billingResult.getResponseCode() == 0 && list != null) {
            for (com.android.billingclient.api.Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase);
                }
            }
        }

    }

    /**
     * A successful acknowledgement sets the premium flag and queries subscriptions again, which
     * leads through onPurchasesQueried to refreshPremiumState.
     */
    private void onAcknowledgeResult(com.android.billingclient.api.BillingResult billingResult) {

        if (billingResult.getResponseCode() == 0) {
            PrefsHelper.putBoolean(this, "isapp", "premiumOnOff", true);
            handler.post(this::queryActiveSubscriptions);
        }

    }

    /**
     * Restores the cached button and info text, falling back to the trial wording, and closes the
     * screen when premiumOnOff is set. On the first launch it opens CategoryListActivity before
     * finishing and clears isFirstLaunch, so that happens only once.
     */
    public void refreshPremiumState() {

        binding.titleText.setText(PrefsHelper.getString(this, "isapp", "getPremiumBtn", "START FREE TRIAL"));
        binding.subtitleText.setText(PrefsHelper.getString(this, "isapp", "infotxt", "Subscription is billed after the trial ends and will auto-renew. You can cancel your subscription anytime before your trial ends to avoid charges."));

        if (PrefsHelper.getBoolean(this, "isapp", "premiumOnOff", false)) {

            if (SplashActivity.isFirstLaunch) {
                SplashActivity.isFirstLaunch = false;
                startActivity(new Intent(this, CategoryListActivity.class));
            }

            finish();
        }

    }

    /**
     * Lets content draw under a transparent status bar with dark status icons; LAYOUT_STABLE with
     * LAYOUT_FULLSCREEN extends the layout beneath the bar.
     */
    public void setImmersiveStatusBar(Activity activity) {
        activity.getWindow().
                addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    /**
     * Acknowledges by purchase token; the outcome goes to onAcknowledgeResult.
     */
    public void acknowledgePurchase(com.android.billingclient.api.Purchase purchase) {
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()

                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(acknowledgeParams, result -> onAcknowledgeResult(result));
    }

    /**
     * Asks for the subscriptions the user currently owns; the results arrive in
     * onPurchasesQueried.
     */
    public void queryActiveSubscriptions() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()

                .setProductType("subs") // Only subscriptions
                .build();
        billingClient.queryPurchasesAsync(params, (r, l) -> onPurchasesQueried(r, l));
    }

    /**
     * Does nothing while the activity is finishing, destroyed or offline. A lost service
     * connection calls this method again, so reconnecting repeats until one of those guards stops
     * it. A setup with code 0 queries owned subscriptions.
     */
    public void startBillingConnection() {
        if (!isFinishing() && !isDestroyed()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            queryActiveSubscriptions();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        startBillingConnection();
                    }
                });
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        binding = LoadingOverlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setImmersiveStatusBar(this);

        StartupHelper.start(this, "");

        // Back leaves the paywall; on the first launch it opens CategoryListActivity first and
        // clears the flag, matching refreshPremiumState.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (SplashActivity.isFirstLaunch) {
                    SplashActivity.isFirstLaunch = false;
                    startActivity(new Intent(PremiumActivity.this, CategoryListActivity.class));
                }

                finish();
            }
        });

        binding.headerLayout.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.fadeInAnimation));

        // The title text acts as the subscribe button and the thumbnail image acts as back.
        binding.titleText.setOnClickListener(this::onSubscribeClick);
        binding.thumbnailImage.setOnClickListener(this::onBackClick);

        // The list and handler are created before the receiver is registered, because the billing
        // callbacks it sets off use them.
        purchases = new ArrayList();
        handler = new Handler();

        // Pending purchases are enabled, as the billing library requires, and every purchase
        // update goes to onPurchasesUpdated.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((result, list) -> onPurchasesUpdated(result, list))
                .build();

        // Connectivity broadcasts drive the billing connection through ConnectivityReceiver.
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The null check covers a destroy that happens before onCreate built the client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Uses the offer token of the first offer that has a free one-cycle phase, or else the first
     * offer's token; if offers is null the token stays null. A non-zero response code from the
     * launch shows its debug message in a toast.
     */
    public void launchBillingFlow(com.android.billingclient.api.ProductDetails productDetails) {

        List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        String offer = null;
        if (offers != null) {

            for (com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offerOption : offers) {
                for (com.android.billingclient.api.ProductDetails.PricingPhase phase : offerOption.getPricingPhases().getPricingPhaseList()) {
                    if (phase.getPriceAmountMicros() == 0 && phase.getBillingCycleCount() == 1) {
                        offer = offerOption.getOfferToken();
                        break;
                    }
                }
                if (offer != null) {
                    break;
                }
            }

            if (offer == null && !offers.isEmpty()) {
                offer = ((com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails)offers.get(0)).getOfferToken();
            }

        }

        ImmutableList productDetailsList = ImmutableList.of(com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).setOfferToken(offer).build());

        com.android.billingclient.api.BillingFlowParams params = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsList).build();

        com.android.billingclient.api.BillingResult result = billingClient.launchBillingFlow(this, params);

        if (result.getResponseCode() != 0) {
            runOnUiThread(() -> showLaunchError(result));
        }

    }

    /**
     * On a connected network it shows the cached price and starts billing; without a network it
     * shows the same cached state and does not start billing.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Shows the cached price if one was stored, and otherwise a progress bar while details
         * load. refreshPremiumState runs first so an already premium user leaves the screen.
         */
        private void showOnlinePrice() {

            refreshPremiumState();

            if (!PrefsHelper.getString(PremiumActivity.this, "isapp", "premiumPriceTxt", "").isEmpty()) {

                binding.progressBar.setVisibility(View.GONE);
                binding.statusText.setVisibility(View.VISIBLE);

                binding.statusText.setText(PrefsHelper.getString(PremiumActivity.this, "isapp", "premiumPriceTxt", ""));
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.statusText.setVisibility(View.GONE);
            }
        }

        /**
         * Takes the same steps as showOnlinePrice.
         */
        private void showOfflinePrice() {

            refreshPremiumState();

            if (!PrefsHelper.getString(PremiumActivity.this, "isapp", "premiumPriceTxt", "").isEmpty()) {

                binding.progressBar.setVisibility(View.GONE);
                binding.statusText.setVisibility(View.VISIBLE);

                binding.statusText.setText(PrefsHelper.getString(PremiumActivity.this, "isapp", "premiumPriceTxt", ""));
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.statusText.setVisibility(View.GONE);

            }

        }

        @Override
        public void onReceive(Context c, Intent i) {
            if (Objects.equals(i.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo active = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (active != null && active.isConnected()) {

                    // Both calls run on the UI thread; the second casts c to PremiumActivity, so
                    // the receiver relies on that activity having registered it.
                    runOnUiThread(this::showOnlinePrice);

                    ((Activity)c).runOnUiThread(() -> ((PremiumActivity)c).startBillingConnection());

                } else {
                    runOnUiThread(this::showOfflinePrice);
                }
            }

        }
    }

}
