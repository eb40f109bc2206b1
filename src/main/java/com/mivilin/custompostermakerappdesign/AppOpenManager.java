/*
 * Loads and shows an app-open ad each time the whole app comes to the foreground. The constructor
 * registers the manager for activity callbacks, which track the activity to show over, and as a
 * process lifecycle observer, so process ON_START calls showAdIfAvailable. That method shows a
 * cached ad if it is under four hours old; otherwise it starts a load. Only the load callback sets
 * appOpenAd and loadTime, and dismissing a shown ad clears the ad and starts the next load.
 */
package com.mivilin.custompostermakerappdesign;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance sees the same value. Only onAdShowedFullScreenContent sets it and
     * onAdDismissedFullScreenContent clears it, which stops a second ad from showing over one
     * already on screen.
     */
    private static boolean isShowingAd = false;

    /**
     * Null until a load succeeds, and null again once a shown ad is dismissed.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final AppContext appContext;
    private Activity currentActivity;

    /**
     * Wall-clock milliseconds of the last successful load. While it is 0, appOpenAd is also still
     * null, so isAdAvailable is false.
     */
    private long loadTime = 0;

    public AppOpenManager(AppContext appContext) {
        this.appContext = appContext;
        this.appContext.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The limit is 3,600,000 ms times numHours; for 4 that is 14,400,000 ms. The comparison is
     * strict, so an ad loaded 3 h 59 min ago passes and one loaded exactly 4 h ago does not.
     */
    private boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * The early return keeps a fresh cached ad from being replaced on every foreground. A new
     * callback and request are built per load, and the ad is stored only in onAdLoaded.
     */
    public void loadAd() {
        if (this.isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = this.createAdRequest();
        AppOpenAd.load(this.appContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, 1, this.loadCallback);
    }

    /**
     * Both checks must hold: an ad exists and it was loaded less than four hours ago. An expired
     * ad therefore counts as unavailable and is reloaded by the next loadAd.
     */
    public boolean isAdAvailable() {
        return (this.appOpenAd != null) && this.wasLoadedWithin(4L);
    }

    /**
     * The else branch covers two cases: an ad already on screen and no usable ad. loadAd returns
     * early whenever a fresh ad is still cached, as during the first case.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && this.isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    // Drop the shown ad and load the next one
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                }

                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            // The callback is attached before show so that the showed and dismissed events update
            // isShowingAd and trigger the reload.
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            this.appOpenAd.show(this.currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            this.loadAd();
        }
    }

    /**
     * Reached through the lifecycle adapter when the process moves to started, which happens on
     * launch and on each return from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Dropping the reference on destroy stops the manager from holding a finished activity.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        this.currentActivity = null;
    }

    /**
     * Both started and resumed record the activity, so the ad is shown over whichever activity
     * most recently reached either state.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStarted(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityPaused(@NonNull Activity activity) {
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }
}
