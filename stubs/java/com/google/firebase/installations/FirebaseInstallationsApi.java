// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): the type of the
// installations service that Firebase Sessions settings are built with; there is no server behind it.

package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
