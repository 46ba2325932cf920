/*
 * Extends ShapeBase with a group flag, a shapes accessor and a text accessor.
 */
package ooxml.schema;

public interface GroupElement extends ShapeBase{

	boolean isGroup();

	ShapesMarker getShapes();

	TextBodyMarker getText();

}
