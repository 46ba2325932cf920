/*
 * Extends the base snapshot copy with three optional parts. Each part is rebuilt as a new object
 * when the source has it and is set to null when it does not. copyFrom first copies the shared
 * fields through copyFields, then handles primary, secondary and tertiary in that order.
 */
package app.state;

import app.holder.PolyHolder;
import app.listeners.MultiListener;
import bitfield.BitFlags;
import holders.ValueHolder;
import hwpvalues.HwpNumber;

public final class ExtendedSnapshot extends Snapshot
{
    public PolyHolder primary;
    public AnnotationManager secondary;
    public MultiListener tertiary;

    @Override
    public final void copyFrom(Snapshot other)
    {
        super.copyFields(other);
        // The argument must be an ExtendedSnapshot, else this cast throws ClassCastException after
        // the base fields are already copied.
        ExtendedSnapshot otherExtendedSnapshot = (ExtendedSnapshot)other;
        if(otherExtendedSnapshot.primary != null)
        {
            // A fresh holder replaces any existing one, so this object never shares the source's
            // holder. Its data and extra must already be HwpNumber and BitFlags for the casts
            // below.
            this.primary = new PolyHolder(16, (byte)0);
            PolyHolder polyHolder = this.primary;
            PolyHolder otherPolyHolder = otherExtendedSnapshot.primary;
            ((HwpNumber)polyHolder.data).value = ((HwpNumber)otherPolyHolder.data).value;
            // The line width is copied as it is.
            polyHolder.count = otherPolyHolder.count;
            ((BitFlags)polyHolder.extra).bits = ((BitFlags)otherPolyHolder.extra).bits;
        } else
        {
            this.primary = null;
        }
        if(otherExtendedSnapshot.secondary != null)
        {
            // The copying itself is left to AnnotationManager.copyFrom.
            this.secondary = new AnnotationManager(8);
            AnnotationManager annotationManager = this.secondary;
            AnnotationManager otherAnnotationManager = otherExtendedSnapshot.secondary;
            annotationManager.copyFrom(otherAnnotationManager);
        } else
        {
            this.secondary = null;
        }
        if(otherExtendedSnapshot.tertiary != null)
        {
            // Only the value holder is carried over into the new listener.
            this.tertiary = new MultiListener(9);
            MultiListener multiListener = this.tertiary;
            MultiListener otherListener = otherExtendedSnapshot.tertiary;
            ((ValueHolder)multiListener.owner).value = ((ValueHolder)otherListener.owner).value;
            return;
        } else
        {
            this.tertiary = null;
            return;
        }
    }
}
