/*
 * Holds a page, a timestamp and a read-only snapshot of a list of items.
 */
package annotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimedItems {
  public final int page;
  public final long timestamp;
  public final List items;

  public TimedItems(int page, List items, long timestamp) {
    this.page = page;
    this.timestamp = timestamp;
    // Any non-null list, empty or not, is copied and wrapped as unmodifiable; only null maps to
    // the shared empty list.
    this.items = (items != null)
        ? Collections.unmodifiableList(new ArrayList<>(items))
        : Collections.EMPTY_LIST;
  }
}
