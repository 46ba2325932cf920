/*
 * Abstract content node with the font, tab and numbering slots that both property subclasses copy.
 */
package app.sollalia.property;

import node.ContentNode;

public abstract class PropertyBase extends ContentNode {
    public NumberingProperty tertiary;
    public TabProperty secondary;
    public FontProperty primary;
}
