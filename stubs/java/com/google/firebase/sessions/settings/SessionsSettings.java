// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): the session settings built from
// the app, its background and blocking coroutine contexts and the installations service. No remote
// settings are fetched.

package com.google.firebase.sessions.settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

import kotlin.coroutines.CoroutineContext;

public final class SessionsSettings {
    public final FirebaseApp firebaseApp;
    public final CoroutineContext backgroundDispatcher;
    public final CoroutineContext blockingDispatcher;
    public final FirebaseInstallationsApi firebaseInstallationsApi;

    public SessionsSettings(FirebaseApp firebaseApp, CoroutineContext backgroundDispatcher,
            CoroutineContext blockingDispatcher, FirebaseInstallationsApi firebaseInstallationsApi) {
        this.firebaseApp = firebaseApp;
        this.backgroundDispatcher = backgroundDispatcher;
        this.blockingDispatcher = blockingDispatcher;
        this.firebaseInstallationsApi = firebaseInstallationsApi;
    }
}
