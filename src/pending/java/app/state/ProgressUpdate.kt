package app.state

import app.workdata.OutputData

/**
 * The id may be null; progress is always set.
 */
class ProgressUpdate (@JvmField val id: String?, @JvmField val progress: OutputData)
