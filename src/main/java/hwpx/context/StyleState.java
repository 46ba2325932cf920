package hwpx.context;

import app.callbacks4.MultiCallback;
import bitfield.BitFlags;
import doc.model.StateList;

/**
 * Style state made of a set of flags and a {@link StateList}. Cloning
 * copies the flag bits and the list contents into a new instance.
 */
public final class StyleState {
    public final MultiCallback props = new MultiCallback(12);
    public final StateList     log   = new StateList();

    @Override
    public final StyleState clone() {
        StyleState clone = new StyleState();
        ((BitFlags) clone.props.getTarget()).bits = ((BitFlags) props.getTarget()).bits;
        clone.log.copyFrom(log);
        return clone;
    }
}
