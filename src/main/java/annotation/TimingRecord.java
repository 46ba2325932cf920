/*
 * Mutable holder for a page, flags, and a start and end time.
 */
package annotation;

public final class TimingRecord {

  public int page, flags;
  public long startTime, endTime;
}
