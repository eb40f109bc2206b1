/*
 * Runs once when the app process starts. It installs multidex support, initializes Firebase,
 * Audience Network and Google Mobile Ads, and applies a StrictMode VM policy. It then creates the
 * AppOpenManager that shows app-open ads when the app comes to the foreground. Audience Network
 * reports its init result through the nested listener, and one Mobile Ads listener logs each
 * mediation adapter's status.
 */
package com.mivilin.custompostermakerappdesign;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;

import java.util.Map;

public class AppContext extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be loaded in attachBaseContext, before onCreate or any class
        // stored in them runs.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        // Safe to call repeatedly, because initialize returns early once the network reports it
        // is initialized.
        AudienceNetworkInit.initialize( this);

        // A failure while building or applying the policy is only logged, and startup goes on to
        // the ad SDKs.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        } catch (Exception e) {
            Log.d("Context", "Error");
            e.printStackTrace();
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The map holds one entry per mediation adapter, so this loop writes one log line
                // per adapter, with its description and latency.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);


                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));

                }

            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        MobileAds.initialize( this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The constructor registers the manager with the application and with the process
        // lifecycle, so those registrations keep it reachable and no field needs to hold it here.
        new AppOpenManager(this);

    }

    /**
     * Serves as both the starter and the init listener: initialize passes a fresh instance as the
     * listener, and onInitialized only logs the result message.
     */
    public static class AudienceNetworkInit implements AudienceNetworkAds.InitListener {

        static void initialize(Context context) {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context)
                        .withInitListener(new AudienceNetworkInit())
                        .initialize();
            }
        }

        @Override
        public void onInitialized(AudienceNetworkAds.InitResult result) {
            Log.d("FBAudienceNetwork", result.getMessage());
        }
    }
}
