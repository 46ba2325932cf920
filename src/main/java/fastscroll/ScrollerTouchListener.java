package fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Hands the list's touches to a hook (IndexedHook kind 0: the scroller's drag), which tells whether it took them. */
public final class ScrollerTouchListener implements RecyclerView.OnItemTouchListener {
    public final IndexedHook hook;
    public final int kind;

    public ScrollerTouchListener(IndexedHook hook, int kind) {
        this.hook = hook;
        this.kind = kind;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return (Boolean) hook.invoke(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        hook.invoke(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
