package imageloading

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.request.RequestOptions

/**
 * A load from a model's source: the options it runs under ([requestOptions], whose disk cache
 * strategy decides whether fetched data is cached first), the load currently running, the data
 * parked for the data cache, the key that data is cached under and the callback that receives the
 * result.
 */
class SourceLoader(
    @JvmField val requestOptions: RequestOptions,
    @JvmField val callback: Callback
) {
    @JvmField
    var currentLoad: ModelLoader.LoadData<*>? = null

    @JvmField
    var pendingData: Any? = null

    @JvmField
    var cacheKey: Key? = null

    /** Receives the outcome of a source load, or a request to run the job again on the source executor. */
    interface Callback {
        fun reschedule(reason: RunReason)

        fun onDataFetcherReady(sourceKey: Key, data: Any?, fetcher: DataFetcher<*>, dataSource: DataSource, attemptedKey: Key?)

        fun onDataFetcherFailed(attemptedKey: Key?, e: Exception, fetcher: DataFetcher<*>, dataSource: DataSource)
    }
}
