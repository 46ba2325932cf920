// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): the registry of SDKs that
// listen for sessions. Nothing in the app registers one, so sessions send no events.

package com.google.firebase.sessions.api;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

public final class FirebaseSessionsDependencies {
    public static final FirebaseSessionsDependencies INSTANCE = new FirebaseSessionsDependencies();

    private final Map<Class<?>, SessionSubscriber> subscribers = new LinkedHashMap<>();

    private FirebaseSessionsDependencies() {
    }

    public static void register(SessionSubscriber subscriber) {
        synchronized (INSTANCE.subscribers) {
            INSTANCE.subscribers.put(subscriber.getClass(), subscriber);
        }
    }

    /** Suspend form as Kotlin compiles it; answers at once with a copy of the registered subscribers. */
    public Object getRegisteredSubscribers(Continuation<? super Map<Class<?>, SessionSubscriber>> completion) {
        synchronized (subscribers) {
            return new LinkedHashMap<>(subscribers);
        }
    }
}
