package document.style;

import app.dots.DotsState;
import app.state.AnnotationManager;

public final class Layout2 {
    public final DotsState layout1;
    public final DotsState layout2;
    public final DotsState layout3;
    public final DotsState layout4;
    public final DotsState layout5;
    public final AnnotationManager layout6;

    /**
     * All six holders are created here and are final, so clone fills them in place instead of
     * replacing them.
     */
    public Layout2() {
        this.layout1 = new DotsState();
        this.layout2 = new DotsState();
        this.layout3 = new DotsState();
        this.layout4 = new DotsState();
        this.layout5 = new DotsState();
        this.layout6 = new AnnotationManager(8);
    }

    /**
     * The clone owns its own holders. Each DotsState is filled with copyFrom and the
     * AnnotationManager with its copyFrom, so nothing is shared with the source.
     */
    @Override
    public final Object clone() {
        Layout2 layout2 = new Layout2();
        layout2.layout1.copyFrom(this.layout1);
        layout2.layout2.copyFrom(this.layout2);
        layout2.layout3.copyFrom(this.layout3);
        layout2.layout4.copyFrom(this.layout4);
        layout2.layout5.copyFrom(this.layout5);
        layout2.layout6.copyFrom(this.layout6);
        return layout2;
    }
}
