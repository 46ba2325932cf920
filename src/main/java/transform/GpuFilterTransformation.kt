/*
 * A Glide bitmap transformation that runs a GPU filter built from the FilterType over the bitmap
 * and returns the filtered result. It returns the input when the filter is NONE or yields no
 * result. The filter alone is the identity: the cache key uses its ordinal, and equals and
 * hashCode compare it.
 */
package transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import filter.FilterType
import java.security.MessageDigest

class GpuFilterTransformation(val filter: FilterType, context: Context?) :
    BitmapTransformation() {
    val context: Context

    init {
        // A null context throws here, and only the application context is kept.
        this.context = context!!.applicationContext
    }

    public override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val data: ByteArray = ("BrunoFilter(t=" + filter.ordinal + ")").toByteArray(Charsets.UTF_8)
        messageDigest.update(data)
    }

    public override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int,
        outHeight: Int
    ): Bitmap {
        if (filter !== FilterType.NONE) {
            val gpuImageFilter = filter.createGPUFilter(context)
            gpuImageFilter.shouldScale = false
            gpuImageFilter.processBitmap(toTransform)
            val result = gpuImageFilter.result
            if (result != null) return result
        }
        return toTransform
    }

    public override fun equals(o: Any?): Boolean {
        if (o !is GpuFilterTransformation) return false
        return this.filter == o.filter
    }

    public override fun hashCode(): Int {
        return filter.hashCode()
    }
}
