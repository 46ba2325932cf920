/*
 * Groups three lists for one page and timestamp, and stores each list as a read-only snapshot made
 * by copyList. average treats the extras as TextRun values and returns their mean thickness.
 */
package annotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordGroup {

  public final int page;

  public final long timestamp;

  public final List items;

  public final List groups;

  public final List extras;

  public RecordGroup(int page, long timestamp, List items, List groups, List extras) {
    this.page = page;
    this.timestamp = timestamp;
    this.items = copyList(items);
    this.groups = copyList(groups);
    this.extras = copyList(extras);
  }

  /**
   * A null or empty list maps to the shared empty list; any other list is copied into a new
   * ArrayList and wrapped as unmodifiable, so later changes to the argument are not seen.
   */
  public static List copyList(List list) {
    return (list != null && !list.isEmpty())
        ? Collections.unmodifiableList(new ArrayList<>(list))
        : Collections.EMPTY_LIST;
  }

  /**
   * Returns 0 when there are no extras; otherwise it returns the summed thickness divided by the
   * count, so 1.0 and 2.0 give 1.5. Every element must be a TextRun, or the cast throws
   * ClassCastException.
   */
  public final float average() {
    if (extras.isEmpty()) {
      return 0.0F;
    } else {
      float total = 0.0F;

      for (Object item : extras) {
        total += ((TextRun) item).thickness;
      }

      return total / extras.size();
    }
  }
}
