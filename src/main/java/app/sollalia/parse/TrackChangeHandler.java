package app.sollalia.parse;

import app.odf.element.OdfElement;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;

/**
 * Handles attributes of HWPX track change markers (insert and delete begin and end).
 */
public final class TrackChangeHandler extends ElementHandler
{
    public OdfElement trackChange;

    @Override
    public ContentNode getNode()
    {
        // Change-tracking markers do not contribute direct content nodes.
        return null;
    }

    @Override
    public ElementType getType()
    {
        return ElementType.TrackChangeTag;
    }

    @Override
    public void setAttribute(String name, String value)
    {
        switch (name)
        {
            // The flag is parsed but not kept.
            case "paraend" -> MathUtils.parseBoolean(value);
            case "TcId" ->
            {
                // Recognised but not kept.
            }
            case "Id" ->
            {
                // Recognised but not kept.
            }
        }
    }

}
