// Stand-in for Firebase's data transport registrar (com.google.firebase:firebase-datatransport):
// each factory starts the served transport runtime on the app context and hands out a
// TransportFactory for the Google logging backend. No backend is registered here, so nothing is
// uploaded.

package com.google.firebase.datatransport;

import android.content.Context;

import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
    private static final String LEGACY_BACKEND = "cct";
    private static final String BACKEND = "cct";

    /** The factory for the legacy logging destination. */
    public static TransportFactory a(ComponentContainer container) {
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance().newFactory(LEGACY_BACKEND);
    }

    public static TransportFactory b(ComponentContainer container) {
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance().newFactory(BACKEND);
    }

    public static TransportFactory c(ComponentContainer container) {
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance().newFactory(BACKEND);
    }
}
