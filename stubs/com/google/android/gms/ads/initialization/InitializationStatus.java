package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the ad service's start-up status: each adapter's status by class name. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
