/*
 * Empty subclass of PDFViewActionActivity, giving the same screen its own activity class.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities.handles

import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewActionActivity

class PDFViewAction4Activity : PDFViewActionActivity()
