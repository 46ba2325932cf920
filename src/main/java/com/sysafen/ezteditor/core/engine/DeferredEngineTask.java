package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.util.Size;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.databinding.ItemNativeBannerBinding;
import app.editor2.PdfThumbnailKt;
import app.editor2.ThumbnailLoaderKt;
import app.filebrowser.DocumentListAdapter;
import app.filelist.FileListAdapter;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Merged lambda with two captured objects and an int; {@code kind} selects the call.
 */
public final class DeferredEngineTask implements Function0 {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final int intArg;

    /**
     * Always builds kind 3; the other two constructors differ only in where the int comes, and
     * they take kind explicitly.
     */
    public DeferredEngineTask(int intArg, String firstArg, SerialDescriptor secondArg) { // kind === 3
        this.kind = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.intArg = intArg;
    }

    public DeferredEngineTask(Object firstArg, int intArg, Object secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.intArg = intArg;
        this.secondArg = secondArg;
    }

    /**
     * The argument types must match the casts in the case for kind, or invoke throws
     * ClassCastException.
     */
    public DeferredEngineTask(Object firstArg, Object secondArg, int intArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.intArg = intArg;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        int intArg = this.intArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (i) {
            case 0:
                // secondArg must be a DocPosition, and intArg is passed on as the mode.
                return EditorSession.loadTableSelectionRects((EditorSession) firstArg, (DocPosition) secondArg, intArg);
            case 1:
                Bitmap it = (Bitmap) secondArg;
                SlidesSession.onThumbnailReady((SlidesSession) firstArg, intArg, it);
                return Unit.INSTANCE;
            case 2:
                ItemNativeBannerBinding binding = (ItemNativeBannerBinding) firstArg;
                FileListAdapter fileListAdapter = (FileListAdapter) secondArg;
                ((ShimmerFrameLayout) binding.loadingViewBanner).setVisibility(8);
                Integer valueOf = intArg;
                // The map key is intArg boxed as an Integer, and it is marked FALSE.
                fileListAdapter.adLoaded.put(valueOf, Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                String prefix = (String) firstArg;
                SerialDescriptor array = (SerialDescriptor) secondArg;
                // intArg is the array length and must not exceed the element count of array. For example,
                // intArg 2 with prefix "p" and elements "x" and "y" builds the names "p.x" and
                // "p.y".
                SerialDescriptor[] gArr = new SerialDescriptor[intArg];
                for (int index = 0; index < intArg; index = index + 1) {
                    gArr[index] = SerialDescriptorsKt.buildSerialDescriptor(prefix + "." + array.getElementName(index), StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0], builder -> Unit.INSTANCE);
                }
                return gArr;
            case 4:
                DocumentListAdapter.AdViewHolder holder = (DocumentListAdapter.AdViewHolder) firstArg;
                DocumentListAdapter fileListAdapter2 = (DocumentListAdapter) secondArg;
                ((ShimmerFrameLayout) holder.getBinding().loadingViewBanner).setVisibility(8);
                Integer valueOf2 = intArg;
                fileListAdapter2.loadingState.put(valueOf2, Boolean.FALSE);
                return Unit.INSTANCE;
            // Every kind above 4, and any negative one, lands here.
            default:
                String path = (String) firstArg;
                Size it2 = (Size) secondArg;
                // A null size falls back to DEFAULT_SIZE, so renderThumbnail never receives null.
                if (it2 == null) {
                    it2 = ThumbnailLoaderKt.DEFAULT_SIZE;
                }
                return PdfThumbnailKt.renderThumbnail(path, intArg, it2);
        }
    }

}
