/*
 * Shape kinds, each paired with an integer nativeId, with a lookup from that integer back to the
 * kind.
 */
package app.shape;

public enum ShapeType
{
    RECT(1),
    ROUND_RECT(2),
    CIRCLE(3),
    RHOMBUS(4),
    STAR(5),
    TRIANGLE(6);

    private final int nativeId;

    ShapeType(int nativeId)
    {
        this.nativeId = nativeId;
    }

    /**
     * Linear search over the six values; an unknown id such as 0 or 7 returns RECT instead of
     * null.
     */
    public static ShapeType fromNativeId(int nativeId)
    {
        ShapeType[] values = values();
        int i = 0;
        while (i < values.length)
        {
            ShapeType type = values[i];
            if (type.nativeId == nativeId)
            {
                return type;
            }
            i++;
        }
        return RECT;
    }

    public int nativeId()
    {
        return nativeId;
    }
}
