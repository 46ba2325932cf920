/*
 * A function object that creates a new V4AnnotateFragment on each call.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AnnotateFragment

private object AnnotateFragmentFactory : () -> V4AnnotateFragment {
    override fun invoke(): V4AnnotateFragment = V4AnnotateFragment()
}
