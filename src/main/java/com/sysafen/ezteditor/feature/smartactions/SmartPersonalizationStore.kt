/*
 * Stores smart-action personalization in a private SharedPreferences file: favorites, usage
 * counts, last-use and dismissal times, and hint state. Per-action keys are built from
 * SmartActionId names. Every write uses apply, so new values are visible in memory at once and
 * reach disk later. For hints, hintDecision decides whether to show one, markHintShown records the
 * display, and dismissHint suppresses it. All three share the per-document key from
 * hintDocumentKey.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit

class SmartPersonalizationStore(
    context: Context,
) {
    private val prefs = context.applicationContext.getSharedPreferences(
        "smart-actions-personalization",
        Context.MODE_PRIVATE,
    )

    /**
     * Defaults to true when the preference was never written.
     */
    var personalizedSuggestions: Boolean
        get() = prefs.getBoolean(KEY_PERSONALIZED, true)
        set(value) {
            prefs.edit().putBoolean(KEY_PERSONALIZED, value).apply()
        }

    fun isFavorite(id: SmartActionId): Boolean =
        prefs.getStringSet(KEY_FAVORITES, emptySet()).orEmpty().contains(id.name)

    fun favorites(): Set<SmartActionId> =
        SmartActionId.entries.filter { isFavorite(it) }.toSet()

    fun toggleFavorite(id: SmartActionId): Boolean {
        // The stored set is copied before editing, because Android forbids modifying the instance
        // that getStringSet returns.
        val next = prefs.getStringSet(KEY_FAVORITES, emptySet()).orEmpty().toMutableSet()
        // Returns the new state: true when the action was just added as a favorite.
        val enabled = if (next.contains(id.name)) {
            next.remove(id.name)
            false
        } else {
            next.add(id.name)
            true
        }
        prefs.edit().putStringSet(KEY_FAVORITES, next).apply()
        return enabled
    }

    /**
     * The count and the timestamp are written in one edit, so recent() and usage() change
     * together.
     */
    fun markUsed(id: SmartActionId) {
        prefs.edit()
            .putInt("usage.${id.name}", usage(id) + 1)
            .putLong("recent.${id.name}", System.currentTimeMillis())
            .apply()
    }

    fun usage(id: SmartActionId): Int = prefs.getInt("usage.${id.name}", 0)

    fun lastUsed(id: SmartActionId): Long = prefs.getLong("recent.${id.name}", 0L)

    /**
     * Sorts by most recent use, drops actions never used (timestamp 0), and keeps at most six;
     * toSet preserves that order.
     */
    fun recent(): Set<SmartActionId> = SmartActionId.entries
        .sortedByDescending { lastUsed(it) }
        .filter { lastUsed(it) > 0L }
        .take(6)
        .toSet()

    fun dismiss(id: SmartActionId) {
        prefs.edit().putLong("dismissed.${id.name}", System.currentTimeMillis()).apply()
    }

    fun undoDismiss(id: SmartActionId) {
        prefs.edit().remove("dismissed.${id.name}").apply()
    }

    /**
     * A timestamp of 0 means not dismissed; otherwise the cooldown holds for 14 days, so an action
     * dismissed 13 days ago is still cooling down and one dismissed 14 days ago is not.
     */
    fun isCoolingDown(id: SmartActionId, now: Long = System.currentTimeMillis()): Boolean {
        val dismissedAt = prefs.getLong("dismissed.${id.name}", 0L)
        return dismissedAt > 0L && now - dismissedAt < TimeUnit.DAYS.toMillis(14)
    }

    fun hintDecision(
        context: SmartDocumentContext,
        suggestions: List<SmartSuggestion>,
        now: Long = System.currentTimeMillis(),
    ): SmartHintDecision {
        // Only suggestions the registry marks as suggested for this document count toward the
        // hint.
        val available = suggestions.filter { SmartActionRegistry.availability(it.definition, context).suggested }
        val documentKey = hintDocumentKey(context)
        // Sorting makes the signature independent of suggestion order; ids B and A both give
        // "A,B".
        val signature = available.map { it.definition.id.name }.sorted().joinToString(",")
        val dismissedAt = prefs.getLong("hint.dismissed.$documentKey", 0L)
        // A hint counts as seen only if this exact set was recorded, so any change in available
        // suggestions makes it eligible again.
        val seen = signature.isNotEmpty() && prefs.getString("hint.seen.$documentKey", "") == signature
        // Applies a one-day cooldown across all documents; when no hint was ever shown, the stored
        // 0 makes the gap huge and the cooldown false.
        val coolingDown = now - prefs.getLong(KEY_LAST_HINT, 0L) < HINT_GLOBAL_COOLDOWN
        // A dismissal silences this document's hint for 30 days.
        val dismissed = dismissedAt > 0L && now - dismissedAt < HINT_DISMISS_COOLDOWN
        return SmartHintDecision(
            show = available.isNotEmpty() && !seen && !coolingDown && !dismissed,
            count = available.size,
            documentKey = documentKey,
            suggestionSignature = signature,
        )
    }

    fun markHintShown(decision: SmartHintDecision, now: Long = System.currentTimeMillis()) {
        // Only hints that were actually shown with a non-empty signature are recorded, which keeps
        // empty signatures from ever matching as seen.
        if (!decision.show || decision.suggestionSignature.isEmpty()) return
        prefs.edit()
            .putString("hint.seen." + decision.documentKey, decision.suggestionSignature)
            .putLong(KEY_LAST_HINT, now)
            .apply()
    }

    fun dismissHint(documentKey: String, now: Long = System.currentTimeMillis()) {
        // Blank keys are ignored, so no "hint.dismissed." entry is written without a document.
        if (documentKey.isBlank()) return
        prefs.edit().putLong("hint.dismissed.$documentKey", now).apply()
    }

    internal fun hintDocumentKey(context: SmartDocumentContext): String {
        // The identity combines family, the trimmed lowercase title, extension and size, so the
        // same title at a different size gets a different key.
        val identity = "${context.family.name}|${context.title.trim().lowercase(Locale.ROOT)}|" +
            "${context.normalizedExtension}|${context.fileSizeBytes}"
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(identity.toByteArray(Charsets.UTF_8))
        // Keeps the first 12 digest bytes as 24 lowercase hex characters; masking with 0xff stops
        // negative bytes from formatting with sign extension.
        return digest.take(12).joinToString("") { "%02x".format(Locale.ROOT, it.toInt() and 0xff) }
    }

    private companion object {
        private const val KEY_PERSONALIZED = "personalized"
        private const val KEY_FAVORITES = "favorites"
        private const val KEY_LAST_HINT = "hint.last-shown"
        private val HINT_GLOBAL_COOLDOWN = TimeUnit.DAYS.toMillis(1)
        private val HINT_DISMISS_COOLDOWN = TimeUnit.DAYS.toMillis(30)
    }
}
