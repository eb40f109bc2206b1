/*
 * Starts the app under Robolectric and checks that the application object is AppContext and that
 * the ad SDK is initialised. It then checks that each time the process comes to the foreground,
 * every AppOpenManager logs "onStart" followed by "Can not show ad.". Counting log lines under the
 * AppOpenManager tag lets the test work for any number of managers the JVM created.
 */
package com.mivilin.custompostermakerappdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private long logCount(String message) {
        // Counts the entries under the AppOpenManager tag whose message equals the given text
        // exactly.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void processStartsAndForegroundAsksForAnAdThatNeverComes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        assertTrue(AudienceNetworkAds.isInitialized(RuntimeEnvironment.getApplication()));
        // the system starts the manifest's providers; Robolectric leaves that to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.mivilin.custompostermakerappdesign.lifecycle-process");

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Running the queued main-thread work delivers the lifecycle events that the manager logs
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        // one AppOpenManager per application this test JVM created observes the process
        long managers = logCount("onStart");
        assertTrue(managers >= 1);
        assertEquals(managers, logCount("Can not show ad."));

        // the app goes to the background and comes back: the failed load left no ad to show
        first.pause().stop();
        // Advancing the clock two seconds lets delayed lifecycle work run, so the process is seen
        // as backgrounded before a new activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Every manager has now logged onStart twice, each followed by a failed show. For example,
        // 2 managers give 4 lines of each.
        assertEquals(2 * managers, logCount("onStart"));
        assertEquals(2 * managers, logCount("Can not show ad."));
        assertEquals(0, logCount("Will show ad."));
    }
}
