/*
 * Shape element type that adds nothing beyond the ShapeBase accessors.
 */
package ooxml.schema;

public interface ShapeElement extends ShapeBase{

}
