/*
 * Hands Glide a new PdfModelLoader whenever it builds loaders for PdfModel-to-Bitmap requests; the
 * loader keeps no state, so teardown has nothing to release.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfModelLoaderFactory implements ModelLoaderFactory<PdfModel, Bitmap> {
    @NonNull
    @Override
    public ModelLoader<PdfModel, Bitmap> build(@NonNull MultiModelLoaderFactory factory) {
        return new PdfModelLoader();
    }

    @Override
    public void teardown() {
    }
}
