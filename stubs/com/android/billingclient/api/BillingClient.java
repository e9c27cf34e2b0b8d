/* Stand-in for Play Billing's BillingClient (billing is not served). It answers unpaid: setup
 * succeeds, there are no purchases, the product details come from the catalogue file
 * /billing-catalogue.json on the class path, and a purchase flow never buys. Every answer is posted
 * on the main thread. Only tests may add purchases, through testPurchases. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** Test-only hook: the purchases that queryPurchasesAsync reports. The app never adds any. */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private static final String CATALOGUE = "/billing-catalogue.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        BillingResult result = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    /**
     * The library closes its service connection here, but this stub only drops answers still
     * queued on the main thread, so a listener whose answer was posted but has not yet run is
     * never called.
     */
    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The library reports only purchases of the product type in params, but this stub ignores
     * params and reports every test purchase, as copied at the time of the call.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(testPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        BillingResult result;
        try {
            JSONArray products = new JSONObject(readCatalogue()).getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                ProductDetails details = new ProductDetails(products.getJSONObject(i));
                for (QueryProductDetailsParams.Product wanted : params.productList) {
                    if (wanted.productId.equals(details.getProductId()) && wanted.productType.equals(details.getProductType())) {
                        found.add(details);
                        break;
                    }
                }
            }
            result = result(BillingResponseCode.OK, "");
        } catch (Exception e) {
            found.clear();
            result = result(BillingResponseCode.ERROR, "Cannot read the product catalogue: " + e);
        }
        BillingResult answer = result;
        mainHandler.post(() -> listener.onProductDetailsResponse(answer, found));
    }

    /** Never buys: the flow is unavailable, which the purchases listener also hears. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result(BillingResponseCode.BILLING_UNAVAILABLE, "Purchases are unavailable in the billing stand-in.");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = result(BillingResponseCode.BILLING_UNAVAILABLE, "Purchases are unavailable in the billing stand-in.");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult result(int code, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(debugMessage).build();
    }

    private static String readCatalogue() throws Exception {
        try (InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE)) {
            if (in == null) {
                throw new IllegalStateException(CATALOGUE + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Pending purchases are neither bought nor reported by the stand-in. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build throws when no purchases listener was set, but this stub builds with
         * a null one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
