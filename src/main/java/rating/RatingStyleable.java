/*
 * Holds the thirteen attribute resource ids of the rating bar styleable in one static array. The
 * class is abstract and has no other members, so it only serves as a holder for this array.
 */
package rating;

public abstract class RatingStyleable {
  /** Attribute ids of the rating bar styleable. */
  public static final int[] ATTR_IDS = new int[]{
      2130969958,
      2130969959,
      2130969960,
      2130969961,
      2130969962,
      2130969963,
      2130969964,
      2130969965,
      2130969966,
      2130969967,
      2130969968,
      2130969969,
      2130969970
  };
}
