package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView

import markdownfactory.InlineParserFactory
import markdownkit.MarkdownSpannable
import markdownkit.Markwon
import markdownkit.RenderState
import markdownkit.RendererBundle
import markdownkit.SpanRegistry
import markdownnode.DocumentNode
import markdownoption.RenderOption
import markdownparser.DocumentParser
import markdownparser.InlineParser
import markdownprops.RenderProps
import markdownspan.MarkerSpan
import markdownspan.ViewBoundSpan
import markdownsupport.InlineContext
import markdownsupport.VisitorSetup
import markdownvisit.RenderConfig
import markdownvisit.SlotVisitor
import runtimehelper.IteratorFailures

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Holds one shared Markwon instance for the whole process; it is created lazily on first render.
 */
internal object AiMarkdownRenderer {
    /**
     * Volatile so the lock-free read in markwon() sees an instance that another thread has fully
     * published.
     */
    @Volatile
    private var instance: Markwon? = null

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * locked path creates it at most once.
     */
    private fun markwon(context: Context): Markwon {
        instance?.let { return it }
        synchronized(this) {
            // Uses the application context so the cached instance never keeps an Activity alive.
            return instance ?: Markwon.create(context.applicationContext)
                .also { instance = it }
        }
    }

    /**
     * Parses the markdown, renders it to spans and sets the result on the view; blank rendered
     * output falls back to the raw text.
     */
    fun setMarkdown(
        view: TextView,
        markdown: String,
    ) {
        val bundle = markwon(view.context) as RendererBundle
        val plugins = bundle.plugins
        val parser = bundle.parser
        val documentParser =
            DocumentParser(
                parser.first as ArrayList<*>,
                parser.third as InlineParserFactory,
                parser.second as ArrayList<*>,
            )

        // Feed the parser line by line, treating "\r\n" as a single line break.
        var lineStart = 0
        while (true) {
            var lineEnd = lineStart
            while (lineEnd < markdown.length) {
                val ch = markdown[lineEnd]
                if (ch == '\n' || ch == '\r') break
                lineEnd++
            }
            // A segment with no terminator after it is not parsed here; the check after the loop
            // handles it.
            if (lineEnd >= markdown.length) break
            documentParser.parseLine(markdown.substring(lineStart, lineEnd))
            lineStart = lineEnd + 1
            // Skips the '\n' of a "\r\n" pair so it does not yield an extra empty line.
            if (lineStart < markdown.length && markdown[lineEnd] == '\r' && markdown[lineStart] == '\n') {
                lineStart = lineEnd + 2
            }
        }
        // "a\nb" parses "a" in the loop and "b" here. "a\n" ends with lineStart equal to the
        // length, so nothing more is parsed. Text with no line break parses whole, and empty text
        // parses nothing.
        if (markdown.isNotEmpty() && (lineStart == 0 || lineStart < markdown.length)) {
            documentParser.parseLine(markdown.substring(lineStart))
        }

        // The open block must be finalized before inline parsing, or its last lines are left out.
        documentParser.finalizeBlock(documentParser.activeParser)
        val context = InlineContext(documentParser.processors, documentParser.references, 1)
        val inlineParser = InlineParser(context)
        for (blockParser in documentParser.blockParsers) {
            blockParser.parseInlines(inlineParser)
        }
        val document = documentParser.rootParser.block as DocumentNode

        // Any registered post-processor is rejected.
        val postProcessors = (parser.fourth as ArrayList<*>).iterator()
        if (postProcessors.hasNext()) {
            throw IteratorFailures.failureFor(postProcessors)
        }

        val setup: VisitorSetup = bundle.visitorSetup
        val registry = setup.registry as SpanRegistry
        val config = setup.config as RenderConfig
        val renderProps = RenderProps(2)
        RenderOption(1)
        val state = RenderState()
        val nodes = Collections.unmodifiableMap(registry.spans)
        val visitor = SlotVisitor()
        visitor.first = config
        visitor.second = renderProps
        visitor.third = state
        visitor.fourth = nodes
        visitor.visit(document)

        val result = visitor.third as RenderState
        var builder: SpannableStringBuilder = MarkdownSpannable(result.text)
        for (entry in result.spans) {
            builder.setSpan(entry.what, entry.start, entry.end, entry.flags)
        }
        // If rendering produced no text for non-empty input, the plain markdown is shown instead.
        if (TextUtils.isEmpty(builder) && !TextUtils.isEmpty(markdown)) {
            builder = SpannableStringBuilder(markdown)
        }

        for (plugin in plugins) {
            val markers = builder.getSpans(0, builder.length, MarkerSpan::class.java)
            if (markers != null) {
                val paint: Paint = view.paint
                for (marker in markers) {
                    // Rounds the measured label width to the nearest pixel, so 12.4 becomes 12 and
                    // 12.5 becomes 13.
                    marker.width = (paint.measureText(marker.label) + 0.5f).toInt()
                }
            }
            // Drops existing bound spans so only one ever covers the text.
            val boundSpans = builder.getSpans(0, builder.length, ViewBoundSpan::class.java)
            if (boundSpans != null) {
                for (boundSpan in boundSpans) {
                    builder.removeSpan(boundSpan)
                }
            }
            val boundSpan = ViewBoundSpan()
            WeakReference(view)
            // The inclusive flags let the span grow over text inserted at either end.
            builder.setSpan(boundSpan, 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        view.setText(builder, TextView.BufferType.SPANNABLE)
        for (plugin in plugins) {
            // A movement method already set on the view is kept.
            if (view.movementMethod == null) {
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
