/*
 * Renders Markdown into TextViews using one lazily created Markwon instance shared by the whole
 * process.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.widget.TextView
import io.noties.markwon.Markwon

internal object AiMarkdownRenderer {
    @Volatile
    private var instance: Markwon? = null

    private fun markwon(context: Context): Markwon {
        instance?.let { return it }
        // Re-checking inside the lock stops two racing threads from each building an instance;
        // using the application context avoids holding an Activity.
        synchronized(this) {
            return instance ?: Markwon.create(context.applicationContext)
                .also { instance = it }
        }
    }

    fun setMarkdown(
        view: TextView,
        markdown: String,
    ) {
        markwon(view.context).setMarkdown(view, markdown)
    }
}
