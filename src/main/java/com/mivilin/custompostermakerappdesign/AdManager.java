/*
 * Holds one interstitial ad in static fields shared by the whole app. init must run before loadAd,
 * because loadAd uses the stored context. loadAd marks loading while the request is out, and after
 * a successful load getInterstitialAd returns the ad.
 */
package com.mivilin.custompostermakerappdesign;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Keeps one interstitial ad for the app: loads it once and holds it until it is shown. */
public class AdManager {
    private static Context context;
    private static InterstitialAd interstitialAd;
    private static boolean loading;

    public static void init(Context appContext) {
        // Stores the application context so no activity is kept alive by the static field.
        context = appContext.getApplicationContext();
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void loadAd(String adUnitId) {
        // Set before the request goes out and cleared by both callbacks, so it stays true until
        // the load ends.
        loading = true;
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                Log.d("AdManager", "no interstitial: " + error.getMessage());
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                // Replaces any ad held before, while a failed load leaves the field unchanged.
                interstitialAd = ad;
            }
        });
    }
}
