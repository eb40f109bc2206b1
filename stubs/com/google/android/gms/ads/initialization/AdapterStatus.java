package com.google.android.gms.ads.initialization;

/** Stand-in for an ad adapter's status. */
public interface AdapterStatus {
    String getDescription();

    /** The latency in ms. */
    int getLatency();
}
