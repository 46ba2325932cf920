/*
 * Text shape type adding nothing beyond the ShapeBase accessors.
 */
package ooxml.schema;

public interface TextShape extends ShapeBase {
}
