package com.mivilin.custompostermakerappdesign;

import android.content.Context;
import android.util.Log;

import q6.k_2;

/** Keeps one interstitial ad for the app: loads it once and holds it until it is shown. */
public class AdManager {
    private static Context context;
    private static a7.a_2 interstitialAd;
    private static boolean loading;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static a7.a_2 getInterstitialAd() {
        return interstitialAd;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void loadAd(String adUnitId) {
        loading = true;
        a7.a_2.a(context, adUnitId, new q6.e_2.a_2().c(), new a7.b_2() {
            @Override
            public void a(k_2 error) {
                loading = false;
                Log.d("AdManager", "no interstitial: " + error.c());
            }

            @Override
            public void b(a7.a_2 ad) {
                loading = false;
                interstitialAd = ad;
            }
        });
    }
}
