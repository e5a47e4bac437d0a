/*
 * Stand-in for Google Mobile Ads' RewardItem (see MobileAds).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
