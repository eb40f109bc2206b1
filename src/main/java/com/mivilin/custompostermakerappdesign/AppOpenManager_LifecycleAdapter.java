/*
 * Routes process lifecycle events to AppOpenManager without reflection. Only ON_START is handled,
 * and it maps to onStart; ON_ANY passes return at once because the manager declares no ON_ANY
 * method.
 */
package com.mivilin.custompostermakerappdesign;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, onStart runs only if the logger approves this method and call type.
            // With no logger, it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.owner.onStart();
            }
        }
    }
}
