/*
 * Stores one access token string in private SharedPreferences. A missing token is read back as an
 * empty string, and writes and removals are saved asynchronously through apply.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.content.SharedPreferences

internal class AiOfficeAccessTokenStore(context: Context) : AiOfficeTokenStore {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            PREFERENCES,
            Context.MODE_PRIVATE,
        )

    override fun read(): String = preferences.getString(KEY_ACCESS_TOKEN, null).orEmpty()

    /**
     * apply returns at once, but the in-memory value changes immediately, so the next read sees
     * the new token.
     */
    override fun write(token: String) {
        preferences
            .edit()
            .putString(KEY_ACCESS_TOKEN, token)
            .apply()
    }

    override fun clear() {
        preferences
            .edit()
            .remove(KEY_ACCESS_TOKEN)
            .apply()
    }

    private companion object {
        const val PREFERENCES = "ai_office_auth"
        const val KEY_ACCESS_TOKEN = "access_token"
    }
}
