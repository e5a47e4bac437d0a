/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. There is no ad server:
 * every load answers "no fill" on the main thread. Only a test's own call to setTestFill(true)
 * makes loads fill. Only the members the app calls, and answerLoad, which the other stand-ins share.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static boolean sTestFill;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /**
     * For tests only: makes the following loads fill, or not.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    /**
     * Answers a load on the main thread: onFilled when a test asked for fill, else onNoFill.
     */
    public static void answerLoad(Runnable onFilled, Runnable onNoFill) {
        new Handler(Looper.getMainLooper()).post(sTestFill ? onFilled : onNoFill);
    }

    /**
     * Runs the steps of a shown ad one after another on the main thread.
     */
    public static void answerShow(Runnable show) {
        new Handler(Looper.getMainLooper()).post(show);
    }
}
