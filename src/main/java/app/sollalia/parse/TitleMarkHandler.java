package app.sollalia.parse;

import hwpx.text.TitleMarkElement;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;

/**
 * Handles attributes of HWPX title mark elements.
 */
public final class TitleMarkHandler extends ElementHandler
{
    public TitleMarkElement titleMark;

    @Override
    public ContentNode getNode()
    {
        // Title marks are represented without child content nodes.
        return null;
    }

    @Override
    public ElementType getType()
    {
        return ElementType.TitleMark;
    }

    @Override
    public void setAttribute(String name, String value)
    {
        switch (name)
        {
            // The flag is parsed but not kept.
            case "ignore" -> MathUtils.parseBoolean(value);
        }
    }

}
