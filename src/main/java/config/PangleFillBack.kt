package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** True when remote config holds the Pangle app id and both fill-back placement ids. */
fun isPangleFillBackConfigured(): Boolean {
    val config = FirebaseRemoteConfig.getInstance()
    return listOf("YOUR_PANGLE_APP_ID", "983690772", "890187378").all { config.getString(it).isNotBlank() }
}
