/*
 * Static helpers used across screens. They decode asset images, read system values and load
 * banner, medium-rectangle, interstitial and rewarded ads. They also time interstitials and the
 * rate prompt through SharedPrefs under AppConfig keys, share a file and open the store page. Ad
 * loads are asynchronous: each method only sets listeners and starts a request, and the callbacks
 * passed in run later, on the events noted at each method.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.R;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IAdLoad;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IInterstitialSuccess;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.appinterface.IRewardSuccess;
import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.widget.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    // assets and media

    /**
     * Null when the asset can't be read as an image.
     */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        // A failed decode passes through as null rather than as an empty drawable.
        Bitmap bitmap = getImageBitmapFromAssets(context, path);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap getImageBitmapFromAssets(Context context, String path) {
        // The stream closes on every path. A missing asset gives IOException and so null, and data
        // that isn't an image gives null from decodeStream.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform lacks the resource, which gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Tells the media scanner of a new file, so that galleries list it.
     */
    public static void updateMedia(Context context, String path) {
        // No MIME type or completion callback is passed; the scan runs in the background.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    // ads

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no service and having no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void callBannerAds(Activity act, View container, String adUnitId, IAdLoad iAdLoad) {
        // container must be a ViewGroup, or the cast throws ClassCastException.
        loadAdView(act, (ViewGroup) container, adUnitId, AdSize.BANNER, iAdLoad);
    }

    public static void callNativeAds(Activity act, String adUnitId, FrameLayout container, IAdLoad iAdLoad) {
        loadAdView(act, container, adUnitId, AdSize.MEDIUM_RECTANGLE, iAdLoad);
    }

    /**
     * Puts an ad of that size into the container and calls onLoad, when not null, once it loads.
     */
    private static void loadAdView(Activity act, ViewGroup container, String adUnitId, AdSize size, final IAdLoad iAdLoad) {
        AdView adView = new AdView(act);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only a successful load calls back; a failed load passes without any callback.
                if (iAdLoad != null) iAdLoad.onLoad();
            }
        });
        // Each call adds a new AdView, so calling twice on one container shows two ads.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void setHeightAdsBottomZero(View view) {
        // Collapses the view to zero height; requestLayout makes the change take effect.
        view.getLayoutParams().height = 0;
        view.requestLayout();
    }

    /**
     * Loads the interstitial; onSuccess runs once a shown ad is closed.
     */
    public static void callInterstitialAds(InterstitialAd interstitialAd, String adUnitId, final IInterstitialSuccess iSuccess) {
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A failed load never reaches onSuccess. Nothing here calls show, so the caller
                // must.
                iSuccess.onSuccess();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True once the interval read from remote config has passed since the last request.
     */
    public static boolean checkExpiredInterstitial(Context context) {
        long last = SharedPrefs.getInstance().get(AppConfig.PREFS_INTERSTITIAL_TIME, Long.class);
        // For example, with 60 in remote config the limit is 60000 ms, so a check 45000 ms after
        // the last request gives false and one at 61000 ms gives true. 1000L keeps the product in
        // long arithmetic.
        return System.currentTimeMillis() - last >= getValueExpiredInterstitial(context) * 1000L;
    }

    public static void setExpiredInterstitial(Context context) {
        // Stamps the current time, which restarts the interval checked above.
        SharedPrefs.getInstance().put(AppConfig.PREFS_INTERSTITIAL_TIME, System.currentTimeMillis());
    }

    /**
     * Seconds between two interstitial requests.
     */
    public static long getValueExpiredInterstitial(Context context) {
        return RemoteConfigs.getInstance().getConfig().getLong(AppConfig.CONFIG_INTERSTITIAL_EXPIRED_SECOND);
    }

    /**
     * Loads the rewarded video; onSuccess runs when the user has earned the reward.
     */
    public static void callRewardedAdsWithTest(RewardedVideoAd rewardedVideoAd, String adUnitId, final IRewardSuccess iSuccess) {
        // Only onRewarded and a failed load act; the other callbacks are left empty.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                AppLog.error("rewarded video failed to load: " + errorCode);
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Earning the reward is enough; closing the video afterwards changes nothing.
                iSuccess.onSuccess();
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }
        });
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    // share and rate

    public static void shareImageAndText(Activity act, String path) {
        // Uses the same provider authority as the picker's camera file. The path must lie under
        // that provider's configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.share_text));
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(Intent.createChooser(intent, act.getString(R.string.share_title)));
    }

    public static boolean checkRateNow(Context context) {
        // True only once setCheckRateNow has stored -1.
        return SharedPrefs.getInstance().get(AppConfig.PREFS_RATE_NOW, Integer.class) == -1;
    }

    public static void setCheckRateNow(Context context, int value) {
        SharedPrefs.getInstance().put(AppConfig.PREFS_RATE_NOW, value);
    }

    public static int getCountRate(Context context) {
        return SharedPrefs.getInstance().get(AppConfig.PREFS_COUNT_RATE, Integer.class);
    }

    public static void setCountRate(Context context, int count) {
        SharedPrefs.getInstance().put(AppConfig.PREFS_COUNT_RATE, count);
    }

    public static boolean checkCountRate(Context context) {
        // With COUNT_RATE at 3, a count of 2 gives false, and 3 or more gives true.
        return getCountRate(context) >= AppConfig.COUNT_RATE;
    }

    /**
     * Opens the app's store page, or its web page when no app takes the store link.
     */
    public static void rateApp(Activity act) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        // resolveActivity returns null when no installed app handles the market scheme, so the web
        // address is used instead.
        if (intent.resolveActivity(act.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + act.getPackageName()));
        }
        act.startActivity(intent);
    }
}
