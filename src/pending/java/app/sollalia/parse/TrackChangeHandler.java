package app.sollalia.parse;

import app.odf.element.OdfElement;

import content.ContentNode;

import element.ElementHandler;
import element.ElementType;

import util.MathUtils;

/**
 * Handles attributes of HWPX track change markers (insert and delete begin and end).
 */
public final class TrackChangeHandler extends ElementHandler
{
    public OdfElement trackChange;

    @Override
    public ContentNode getContent()
    {
        // Change-tracking markers do not contribute direct content nodes.
        return null;
    }

    @Override
    public ElementType type()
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
