package app.sollalia.property;

/**
 * Subclass copy methods must recreate these three fields themselves.
 */
public abstract class PropertyBase extends content.ContentNode {
    public NumberingProperty tertiary;
    public TabProperty secondary;
    public FontProperty primary;
}
