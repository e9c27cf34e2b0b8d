/* Stand-in for Google Mobile Ads' RewardItem: the app's reward listener reads nothing from it. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
