package com.mivilin.custompostermakerappdesign;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

import java.util.Map;

import l4.c_2;

import q6.n_2;

/**
 * Application entry point for the process; it runs before any activity and sets up ads and the
 * app-open ad manager.
 */
public class AppContext extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before anything uses this object as a Context.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        c_2.a(this);

        // Safe to call repeatedly, because initialize2 returns early once the network reports it
        // is initialized.
        AudienceNetworkInit.initialize2( this);

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        } catch (Exception e) {
            Log.d("Context", "Error");
            e.printStackTrace();
        }

        // The callback logs each adapter's description and latency from the status map it
        // receives.
        n_2.a(this, new w6.c_2() {

            @Override
            public void a(w6.b_2 initializationStatus) {
                Map<String, w6.a_2> statusMap = initializationStatus.a();
                for (String adapterClass : statusMap.keySet()) {
                    w6.a_2 status = statusMap.get(adapterClass);


                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.a(), status.b()));

                }

            }
        });

        n_2.a(this, new w6.c_2() {

            @Override
            public void a(w6.b_2 initializationStatus) {

            }
        });

        n_2.a( this, new w6.c_2() {

            @Override
            public void a(w6.b_2 initializationStatus) {

            }
        });

        // The constructor registers itself for activity and process lifecycle callbacks, so no
        // reference needs to be kept.
        new AppOpenManager(this);

    }

    public static class AudienceNetworkInit implements AudienceNetworkAds.InitListener {

        static void initialize2(Context context) {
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
