package fastscroll;

import app.listener.DispatchListener;

import android.view.MotionEvent;

import app.gallery.MediaGridAdapter;

import com.ixronia.mediapicker.model.Media;

import java.text.DateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 over a FastScroller: takes a MotionEvent and answers whether the scroller handles it.
 * Kind 13 over a MediaGridAdapter: takes an adapter position and gives the popup text, the date of
 * that media, or "" where there is none.
 * Kind 6 over a RendererView's DispatchListener: takes a page position and gives its page label.
 */
public final class IndexedHook implements Function1<Object, Object> {
    public final Object target;
    public final int kind;

    public IndexedHook(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 13) {
            Media media = ((MediaGridAdapter) target).getMediaAt((Integer) arg);
            if (media == null) {
                return "";
            }
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(media.dateModified * 1000L));
        }
        if (kind == 6) {
            return ((DispatchListener) target).pageLabel((Integer) arg);
        }
        return ((FastScroller) target).onTouch((MotionEvent) arg);
    }
}
