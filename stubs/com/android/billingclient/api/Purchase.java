/* Stand-in for Play Billing's Purchase, made from its JSON. The stand-in itself never makes one;
 * tests do, e.g. new Purchase("{\"productIds\":[\"id\"],\"purchaseToken\":\"t\",\"purchaseState\":1}", "")
 * where purchaseState holds a PurchaseState value. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
