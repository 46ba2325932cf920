package document.style;

/**
 * Info part of a ParaShape, created with it and never replaced.
 */
public final class ShapeInfo {
}
