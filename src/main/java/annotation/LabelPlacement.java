/*
 * Enumerates four placements: above, below, right and left.
 */
package annotation;

public enum LabelPlacement {
  ABOVE, BELOW, RIGHT, LEFT
}
