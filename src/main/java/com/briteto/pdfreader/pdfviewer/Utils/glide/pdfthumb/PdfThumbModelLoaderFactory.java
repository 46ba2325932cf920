/*
 * Hands Glide a new PdfThumbModelLoader whenever it builds loaders for PdfThumbModel-to-Bitmap
 * requests; there is nothing to release on teardown.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdfthumb;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfThumbModelLoaderFactory implements ModelLoaderFactory<PdfThumbModel, Bitmap> {

    @NonNull
    @Override
    public ModelLoader<PdfThumbModel, Bitmap> build(@NonNull MultiModelLoaderFactory factory) {
        return new PdfThumbModelLoader();
    }

    @Override
    public void teardown() {
    }

}
