package consumers;

import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.function.Consumer;

/** A consumer picked by kind; kind 18 turns off an item animator's change animations, so rebinding a grid cell does not flash. */
public final class IndexedConsumer implements Consumer<Object> {

    public final int kind;

    public IndexedConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 18:
                ((SimpleItemAnimator) value).setSupportsChangeAnimations(false);
                break;
            default:
                throw new IllegalStateException("IndexedConsumer kind " + kind);
        }
    }
}
