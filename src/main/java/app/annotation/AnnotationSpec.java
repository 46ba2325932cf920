/*
 * Holds the inputs for one annotation shape: its record, category, shape kind, coordinates,
 * optional indices and line width. A null category becomes NONE, and the arrays are cloned so the
 * caller can change its own arrays afterwards.
 */
package app.annotation;

import annotation.AnnotationCategory;
import annotation.AnnotationRecord;
import annotation.ShapeKind;

public final class AnnotationSpec {
    public final AnnotationRecord annotation;
    public final AnnotationCategory domain;
    public final ShapeKind style;
    public final float[] coordinates;
    public final int[] indices;
    public final float lineWidth;

    public AnnotationSpec(AnnotationRecord annotation, AnnotationCategory domain, ShapeKind style,
            float[] coordinates, int[] indices, float lineWidth) {
        this.annotation = annotation;
        this.domain = domain == null ? AnnotationCategory.NONE : domain;
        this.style = style;
        // Coordinates must not be null, since they are cloned without the null check that indices
        // get.
        this.coordinates = coordinates.clone();
        this.indices = indices == null ? null : indices.clone();
        this.lineWidth = lineWidth;
    }

}
