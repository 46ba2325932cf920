/*
 * Serves as the base for the shape classes. It starts each shape with an empty ExtendedSnapshot
 * for styles and no extras. copyFrom is the shared step each subclass copy runs before copying its
 * own data.
 */
package shape;

import app.state.OpenAdLoadCallback;
import app.state.ExtendedSnapshot;
import app.state.Snapshot;
import chart.BodyElement;
import records.GsoRecord;

public abstract class Shape extends BodyElement {
    public Snapshot styles;
    public OpenAdLoadCallback extras;
    public ctrldata.ControlData ctrlData;

    public Shape(GsoRecord rec) {
        super(rec);
        this.extras = null;
        ExtendedSnapshot s = new ExtendedSnapshot();
        s.primary = null;
        s.secondary = null;
        s.tertiary = null;
        this.styles = s;
    }

    public final void copyFrom(Shape other) {
        copyBase(other);
        // A null extras on the source leaves this shape's extras as they were.
        if (other.extras != null) {
            OpenAdLoadCallback dst = new OpenAdLoadCallback(19);
            this.extras = dst;
            dst.copyFrom(other.extras);
        }
        this.styles.copyFrom(other.styles);
    }
}
