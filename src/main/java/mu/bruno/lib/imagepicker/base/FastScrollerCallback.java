/*
 * Adapts a one-argument Kotlin function to FastScroller visibility callbacks: type 0 forwards the
 * Boolean to onHandleVisibilityChanged, any other type to onBubbleVisibilityChanged, and returns
 * the handler's result.
 */
package mu.bruno.lib.imagepicker.base;

public final class FastScrollerCallback implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final FastScroller scroller;

    public FastScrollerCallback(FastScroller scroller,int type){
        this.type = type;
        this.scroller = scroller;
    }

    @Override
    public final Object invoke(Object obj) {

        switch (type){
            case 0: return FastScroller.onHandleVisibilityChanged(scroller, (Boolean) obj);
            default: return FastScroller.onBubbleVisibilityChanged(scroller, (Boolean) obj);
        }
    }
}
