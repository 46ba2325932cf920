/*
 * Builds an encrypted credential string from the device's Android ID, the app package name, a
 * platform code and a time in epoch seconds. The public constructor takes these from a Context and
 * the system clock. The internal constructor accepts providers, so the client ID and the time can
 * be supplied directly. buildSecret checks every input, puts the values into a JSON object and
 * encrypts that text with AiOfficeSecretCipher using the given key.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.provider.Settings

import org.json.JSONObject

class AiOfficeSecretBuilder internal constructor(
    private val clientIdProvider: () -> String,
    private val packageId: String,
    private val encryptionKey: String,
    private val epochSecondsProvider: () -> Long,
) {
    constructor(context: Context, encryptionKey: String) : this(
        clientIdProvider = androidIdProvider(context.applicationContext),
        packageId = context.applicationContext.packageName,
        encryptionKey = encryptionKey,
        epochSecondsProvider = { System.currentTimeMillis() / MILLIS_PER_SECOND },
    )

    fun buildSecret(): String {
        // A null Android ID becomes empty through orEmpty, so it fails the blank check below.
        val clientId = clientIdProvider().trim()
        require(clientId.isNotBlank()) { "Cannot read the Android device ID." }
        require(packageId.isNotBlank()) { "The application package ID is empty." }
        require(encryptionKey.isNotBlank()) {
            "AI_OFFICE_SECRET_KEY is empty. Add it to local.properties before calling AI Office."
        }

        val epochSeconds = epochSecondsProvider()
        // Ten digits covers seconds from 1,000,000,000 to 9,999,999,999. A millisecond value such
        // as 1,700,000,000,000 has 13 digits and is rejected.
        require(epochSeconds.toString().length == EPOCH_SECONDS_LENGTH) {
            "AI Office secret time must contain exactly 10 digits."
        }

        val payload = JSONObject()
            .put("client_id", clientId)
            .put("platform", PLATFORM_ANDROID)
            .put("package_id", packageId)
            .put("time", epochSeconds)
            .toString()
        return AiOfficeSecretCipher.encrypt(payload, encryptionKey)
    }

    internal companion object {
        const val EPOCH_SECONDS_LENGTH: Int = 10
        const val MILLIS_PER_SECOND: Long = 1_000L
        const val PLATFORM_ANDROID: Int = 1

        @JvmStatic
        fun androidIdProvider(appContext: Context): () -> String = {
            Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID,
            ).orEmpty()
        }
    }
}
