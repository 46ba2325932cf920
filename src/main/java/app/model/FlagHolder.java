/*
 * Holds one mutable byte of flags; its bits are not defined here.
 */
package app.model;

public final class FlagHolder {

    public byte flags;
}
