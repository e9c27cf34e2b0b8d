/* Stand-in for Google Mobile Ads' AdLoadCallback: the base of the load callbacks, whose methods
 * subclasses may call through super. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
