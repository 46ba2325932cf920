/*
 * Result of validating a selection: the accepted sources, or one error that names the file when it
 * concerns one.
 */
package com.sysafen.ezteditor.feature.tools

sealed interface SelectionValidation {
    data class Valid(val sources: List<ValidatedSource>) : SelectionValidation
    data class Invalid(val error: SelectionError, val displayName: String? = null) : SelectionValidation
}
