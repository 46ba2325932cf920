/*
 * Packs several unrelated deferred calls into one Function0. A constructor stores two objects, an
 * int and a kind, and invoke casts the objects to the types that kind needs and runs the matching
 * call. Kinds 0 and 1 query or notify an editor or slides session. Kinds 2 and 4 hide a banner's
 * shimmer placeholder and mark that ad slot as not loaded, kind 3 builds nested object
 * descriptors, and any other kind renders a PDF thumbnail. Passing objects whose types don't match
 * the chosen kind makes the casts in invoke throw ClassCastException.
 */
package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.databinding.ItemNativeBannerBinding;
import app.editor.PdfThumbnailKt;
import app.editor.ThumbnailLoaderKt;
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
     * Fixes kind at 3, so invoke takes the descriptor-building branch, and its typed parameters
     * make that branch's String and SerialDescriptor casts hold.
     */
    public DeferredEngineTask(int intArg, String firstArg, SerialDescriptor secondArg) { // kind === 3
        this.kind = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.intArg = intArg;
    }

    /**
     * Both general constructors keep kind exactly as given and differ only in parameter order; any
     * kind outside 0 to 4, negative ones included, reaches the thumbnail branch.
     */
    public DeferredEngineTask(Object firstArg, int intArg, Object secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.intArg = intArg;
        this.secondArg = secondArg;
    }

    public DeferredEngineTask(Object firstArg, Object secondArg, int intArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.intArg = intArg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EditorSession.loadTableSelectionRects((EditorSession) firstArg, (DocPosition) secondArg, intArg);
            case 1:
                Bitmap thumbnail = (Bitmap) secondArg;
                SlidesSession.onThumbnailReady((SlidesSession) firstArg, intArg, thumbnail);
                return Unit.INSTANCE;
            case 2:
                ItemNativeBannerBinding binding = (ItemNativeBannerBinding) firstArg;
                FileListAdapter fileListAdapter = (FileListAdapter) secondArg;
                ((ShimmerFrameLayout) binding.loadingViewBanner).setVisibility(View.GONE);
                // Records the slot keyed by intArg as not loaded once its placeholder is hidden.
                fileListAdapter.adLoaded.put(intArg, Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                String prefix = (String) firstArg;
                SerialDescriptor array = (SerialDescriptor) secondArg;
                // intArg is the array length and must not exceed the element count of array. For example,
                // intArg 2 with prefix "p" and elements "x" and "y" builds the names "p.x" and
                // "p.y".
                SerialDescriptor[] descriptors = new SerialDescriptor[intArg];
                for (int index = 0; index < intArg; index = index + 1) {
                    descriptors[index] = SerialDescriptorsKt.buildSerialDescriptor(prefix + "." + array.getElementName(index), StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0], builder -> Unit.INSTANCE);
                }
                return descriptors;
            case 4:
                DocumentListAdapter.AdViewHolder holder = (DocumentListAdapter.AdViewHolder) firstArg;
                DocumentListAdapter fileListAdapter2 = (DocumentListAdapter) secondArg;
                ((ShimmerFrameLayout) holder.getBinding().loadingViewBanner).setVisibility(View.GONE);
                fileListAdapter2.loadingState.put(intArg, Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                String path = (String) firstArg;
                Size size = (Size) secondArg;
                // A null size falls back to the shared default, so renderThumbnail gets a size in
                // this branch; intArg is passed through unchanged.
                if (size == null) {
                    size = ThumbnailLoaderKt.DEFAULT_SIZE;
                }
                return PdfThumbnailKt.renderThumbnail(path, intArg, size);
        }
    }

}
