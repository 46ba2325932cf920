package com.sysafen.ezteditor.feature.smartactions

enum class DocumentTextOperation(val wireValue: String) {
    TRANSLATE("translate"),
    SPELL_CHECK("spell_check");

    companion object {
        /**
         * Matching is exact and case-sensitive, so an unknown value such as "Translate" throws
         * IllegalStateException.
         */
        fun fromWire(value: String): DocumentTextOperation =
            entries.firstOrNull { it.wireValue == value }
                ?: error("Unsupported document text operation: $value")
    }
}
