package app.state

import app.workdata.WorkState

/**
 * Equality covers both fields; changing them alters its hash code.
 */
data class IdAndState(@JvmField var id: String, @JvmField var state: WorkState)
