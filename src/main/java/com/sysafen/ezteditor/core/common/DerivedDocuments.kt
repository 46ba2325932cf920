package com.sysafen.ezteditor.core.common

import android.content.Context
import android.net.Uri

/** Nhận diện Uri do chính ứng dụng cấp qua FileProvider. */
object DerivedDocuments {
    /**
     * Only these two authorities are accepted: the package name followed by either suffix.
     */
    private val FILE_PROVIDER_SUFFIXES = setOf(".fileprovider", ".provider")
    private const val CONTENT_SCHEME = "content"

    @JvmStatic
    fun isAppGenerated(context: Context, uri: Uri?): Boolean =
        isAppGenerated(context.packageName, uri?.scheme, uri?.authority)

    fun isAppGenerated(
        packageName: String,
        scheme: String?,
        authority: String?,
    ): Boolean {
        // A null Uri gives a null scheme, so it returns false, as file Uris do.
        if (scheme != CONTENT_SCHEME) return false
        // Chỉ chấp nhận đúng authority gồm tên gói cộng hậu tố; không chấp nhận
        // một provider khác chỉ vì kết thúc bằng ".provider".
        return authority in FILE_PROVIDER_SUFFIXES.map { "$packageName$it" }
    }
}
