/*
 * Persists local-to-server document id pairs in app-private shared preferences, one string entry
 * per local id.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.content.SharedPreferences

class AiOfficeDocumentSessionStore(
    context: Context,
) {
    private val preferences: SharedPreferences = context.applicationContext
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun serverDocumentId(localDocumentId: String): String {
        // A missing entry yields an empty string, never null.
        return preferences.getString(localDocumentId, null) ?: ""
    }

    fun save(
        localDocumentId: String,
        serverDocumentId: String,
    ) {
        // Blank ids throw IllegalArgumentException, so no blank key or value is stored.
        require(localDocumentId.isNotBlank() && serverDocumentId.isNotBlank())
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(localDocumentId, serverDocumentId).apply()
    }

    fun remove(localDocumentId: String) {
        preferences.edit().remove(localDocumentId).apply()
    }

    private companion object {
        const val PREFERENCES = "ai_office_document_sessions"
    }
}
