/*
 * Adds an optional ExtraInfo to PropertyBase. copy copies it through its own copy method when
 * present, keeps null as null, then hands the source to copyFrom on the new object.
 */
package hwpx.model;

import node.ContentNode;

import extras.ExtraInfo;

import app.sollalia.property.PropertyBase;

public class StyleProperties extends PropertyBase {
    public ExtraInfo extraInfo;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final StyleProperties copy() {
        StyleProperties styleProperties = new StyleProperties();
        if (this.extraInfo != null) {
            styleProperties.extraInfo = this.extraInfo.copy();
        } else {
            styleProperties.extraInfo = null;
        }
        styleProperties.copyFrom(this);
        return styleProperties;
    }
}
