package com.briteto.pdfreader.pdfviewer.v4.models

/**
 * One row of the AI chat about a document: type 1 and 2 are replies (2 shown only, not saved),
 * type 3 the user's question. fileHash keys the row to the document, sourceId is the server's id
 * of the uploaded document, time the creation time in ms.
 */
open class V4AIMessage(
    var fileHash: String,
    var type: Int,
    var message: String,
    var sourceId: String,
    var time: Long
)

/** The "typing" placeholder row while an answer is awaited. */
class V4TypingMessage(type: Int, message: String, time: Long) : V4AIMessage("", type, message, "", time)

/** A suggested question row, shown as its own item kind. */
class V4SuggestMessage(type: Int, message: String, time: Long) : V4AIMessage("", type, message, "", time)
