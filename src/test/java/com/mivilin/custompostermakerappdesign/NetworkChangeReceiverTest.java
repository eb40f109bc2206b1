/*
 * Checks the app's reaction to a connectivity broadcast. With a connected active network, a
 * "netReciever" broadcast carrying status "live" and a success toast must appear. With a
 * disconnected network, neither must appear. Both tests go through connectivityChange, which sets
 * the network, sends the system action and collects the app's replies.
 */
package com.mivilin.custompostermakerappdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the active network on Robolectric's connectivity shadow before broadcasting, so the
     * receiver reads that network. The list of sent broadcasts also holds the test's own
     * connectivity intent, hence the filter on the action.
     */
    private List<Intent> connectivityChange(NetworkInfo activeNetwork) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(activeNetwork);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the paused main looper, so without idling no receiver would
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().filter(i -> "netReciever".equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void connectedChangeSendsLiveStatusAndToast() {
        List<Intent> sent = connectivityChange(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, sent.size());
        assertEquals("live", sent.get(0).getStringExtra("status"));
        assertEquals("Connected with Internet Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disconnectedChangeSendsNothing() {
        List<Intent> sent = connectivityChange(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, sent.size());
        assertNull(ShadowToast.getLatestToast());
    }
}
