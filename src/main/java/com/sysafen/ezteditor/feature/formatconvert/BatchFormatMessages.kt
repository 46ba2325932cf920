/*
 * Holds the localized strings that batch validation and conversion use to report failures.
 */
package com.sysafen.ezteditor.feature.formatconvert

data class BatchFormatMessages(
    val noSource: String,
    val tooManySources: String,
    val noCompatibleTarget: String,
    val incompleteMetadata: String,
    val missingResult: String,
    val conversionFailed: String,
    val scheduleFailed: String,
)
