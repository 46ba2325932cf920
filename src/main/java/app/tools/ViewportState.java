/*
 * Holds two short offsets and a timestamp; clone builds a new instance and copies all three fields
 * by hand.
 */
package app.tools;

public final class ViewportState {

    public short offsetX;
    public short offsetY;
    public long timestamp;

    @Override
    public final Object clone() {
        ViewportState copy = new ViewportState();
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.timestamp = this.timestamp;
        return copy;
    }
}
