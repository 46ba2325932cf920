/*
 * clone builds a new Prototype directly, so Object.clone's Cloneable check never applies.
 */
package app.proto;

public final class Prototype
{
    @Override
    public final Object clone()
    {
        return new Prototype();
    }
}
