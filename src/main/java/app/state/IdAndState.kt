/*
 * Pairs a work ID string with its current WorkManager state; both fields can be reassigned.
 */
package app.state

import androidx.work.WorkInfo

data class IdAndState(@JvmField var id: String, @JvmField var state: WorkInfo.State)
