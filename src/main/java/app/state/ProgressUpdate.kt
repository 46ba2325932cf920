/*
 * Carries a progress Data payload for a piece of work, tagged with a work ID that may be null.
 */
package app.state

import androidx.work.Data

class ProgressUpdate (@JvmField val id: String?, @JvmField val progress: Data)
