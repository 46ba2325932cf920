package app.sollalia.parse;

import hwpx.text.TabElement;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import render.latex.LayoutMetrics;

import util.MathUtils;

/**
 * Handles attributes of HWPX tab elements: the tab type and leader are stored,
 * the width is parsed but not kept.
 */
public final class TabHandler extends ElementHandler
{
    public TabElement tab;

    @Override
    public ContentNode getNode()
    {
        // Tab stops are directives with no child nodes of their own.
        return null;
    }

    @Override
    public ElementType getType()
    {
        return ElementType.Tab;
    }

    @Override
    public void setAttribute(String name, String value)
    {
        switch (name)
        {
            case "width" -> MathUtils.parseInt(value);
            case "type" ->
            {
                int type = MathUtils.parseInt(value);
                // Stays 0 when no type matches the parsed code.
                int found = 0;
                for (int i : LayoutMetrics.values(4))
                {
                    int code = switch (i)
                    {
                        case 1 -> 1;
                        case 2 -> 2;
                        case 3 -> 3;
                        case 4 -> 4;
                        default -> throw new NullPointerException();
                    };
                    if (code == type)
                    {
                        found = i;
                        break;
                    }
                }
                // TabElement keeps the type in tabWidth, as TextBlock reads it.
                tab.tabWidth = found;
            }
            case "leader" ->
            {
                int leader = MathUtils.parseInt(value);
                // Stays 0 when no leader matches the parsed code.
                int found = 0;
                for (int i : LayoutMetrics.values(12))
                {
                    if (LayoutMetrics.ordinal(i) == leader)
                    {
                        found = i;
                        break;
                    }
                }
                // and the leader in tabType.
                tab.tabType = found;
            }
        }
    }

}
