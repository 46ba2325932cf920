// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): the session service, built from
// the app, its settings, its background coroutine context and the session data store. No session
// event is sent anywhere.

package com.google.firebase.sessions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.settings.SessionsSettings;

import kotlin.coroutines.CoroutineContext;

public final class FirebaseSessions {
    public final FirebaseApp firebaseApp;
    public final SessionsSettings settings;
    public final CoroutineContext backgroundDispatcher;
    public final SessionDatastore sessionDatastore;

    public FirebaseSessions(FirebaseApp firebaseApp, SessionsSettings settings,
            CoroutineContext backgroundDispatcher, SessionDatastore sessionDatastore) {
        this.firebaseApp = firebaseApp;
        this.settings = settings;
        this.backgroundDispatcher = backgroundDispatcher;
        this.sessionDatastore = sessionDatastore;
    }
}
