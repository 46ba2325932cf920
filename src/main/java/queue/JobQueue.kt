package queue

import app.jobqueue.JobTable

/**
 * Jobs waiting to run, loaded from [source]. Once a load completes, PdfCallbackAdapter drops the
 * loaded jobs from [jobs], synchronizing on the list.
 */
class JobQueue(@JvmField val source: JobTable) {
    @JvmField
    val jobs: ArrayList<Any?> = ArrayList()
}
