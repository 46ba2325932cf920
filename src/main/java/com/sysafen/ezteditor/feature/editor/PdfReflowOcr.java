package com.sysafen.ezteditor.feature.editor;

import kotlin.coroutines.Continuation;

/**
 * Execution boundary for the scanned-PDF OCR feature. A provider is registered through
 * {@link Companion#setProvider}; while none is registered, {@link Companion#getProvider}
 * returns null.
 */
public interface PdfReflowOcr {

    /**
     * Recognizes page {@code pageIndex}, reporting progress through {@code onProgress},
     * and resolves to the recognized bytes.
     */
    Object recognize(
            long pageIndex,
            kotlin.jvm.functions.Function2<? super Integer, ? super Integer, kotlin.Unit> onProgress,
            Continuation<? super byte[]> continuation
    );

    static PdfReflowOcr getProvider() { return Companion.getProvider(); }

    static void setProvider(PdfReflowOcr provider) { Companion.setProvider(provider); }

    Companion Companion = new Companion();

    final class Companion {
        /**
         * Volatile, so a provider set on one thread is seen by readers on any other thread without
         * further locking.
         */
        private static volatile PdfReflowOcr provider;

        private Companion() {
        }
        ;

        public final PdfReflowOcr getProvider() {
            return provider;
        }

        public final void setProvider(
                PdfReflowOcr provider
        ) {
            // Passing null clears the registration, and getProvider returns null again.
            Companion.provider = provider;
        }
    }
}
