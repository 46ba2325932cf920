/*
 * Declares a file-private minimum text size of 8.
 */
package com.briteto.pdfreader.pdfviewer.v4.widgets

private const val MIN_TEXT_SIZE: Float = 8f
