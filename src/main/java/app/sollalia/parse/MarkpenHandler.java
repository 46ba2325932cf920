package app.sollalia.parse;

import hwpx.text.MarkpenBeginElement;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

/**
 * Handles attributes of HWPX highlight (markpen) begin elements.
 */
public final class MarkpenHandler extends ElementHandler
{
    public MarkpenBeginElement markpen;

    @Override
    public ContentNode getNode()
    {
        // Highlight annotations do not contribute direct content nodes during processing.
        return null;
    }

    @Override
    public ElementType getType()
    {
        return ElementType.MarkpenBegin;
    }

    @Override
    public void setAttribute(String name, String value)
    {
        switch (name)
        {
            case "beginColor" ->
            {
                // The begin color is recognised but not kept.
            }
        }
    }

}
