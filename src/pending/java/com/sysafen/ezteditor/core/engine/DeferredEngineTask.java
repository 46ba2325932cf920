package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.util.Size;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.databinding.ItemNativeBannerBinding;
import app.editor2.PdfThumbnailKt;
import app.editor2.ThumbnailLoaderKt;
import app.filebrowser.FileListAdapter2;
import filebrowser.NativeAdViewHolder;
import app.filelist.FileListAdapter;

import h10.d1_2;
import h10.y_2;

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
    public DeferredEngineTask(int intArg, String firstArg, y_2 secondArg) { // kind === 3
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
                return SlidesSession.onThumbnailReady((SlidesSession) firstArg, intArg, it);
            case 2:
                ItemNativeBannerBinding binding = (ItemNativeBannerBinding) firstArg;
                FileListAdapter fileListAdapter = (FileListAdapter) secondArg;
                ((ShimmerFrameLayout) binding.titleView).setVisibility(8);
                Integer valueOf = intArg;
                // The map key is intArg boxed as an Integer, and it is marked FALSE.
                fileListAdapter.adLoaded.put(valueOf, Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                String prefix = (String) firstArg;
                d1_2 array = (y_2) secondArg;
                // intArg is the array length and must not exceed array.e's length. For example,
                // intArg 2 with prefix "p" and elements "x" and "y" builds the names "p.x" and
                // "p.y".
                f10.g_2[] gArr = new f10.g_2[intArg];
                for (int index = 0; index < intArg; index = index + 1) {
                    gArr[index] = com.facebook.appevents.i_2.f(prefix + "." + array.e[index], f10.l_2.g, new f10.g_2[0]);
                }
                return gArr;
            case 4:
                NativeAdViewHolder holder = (NativeAdViewHolder) firstArg;
                FileListAdapter2 fileListAdapter2 = (FileListAdapter2) secondArg;
                ((ShimmerFrameLayout) holder.binding.shimmerLayout).setVisibility(8);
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
