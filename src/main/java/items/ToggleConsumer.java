package items;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Consumer;

/** Turns the swiping of a picker's pager on or off, as a drag selection starts or ends. */
public final class ToggleConsumer implements Consumer<ViewPager2> {
    public final boolean enabled;

    public ToggleConsumer(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void accept(ViewPager2 pager) {
        pager.setUserInputEnabled(enabled);
    }
}
