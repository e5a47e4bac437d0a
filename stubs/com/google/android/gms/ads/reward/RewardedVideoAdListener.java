/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener (see MobileAds): the callbacks the
 * stand-in makes.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();
}
