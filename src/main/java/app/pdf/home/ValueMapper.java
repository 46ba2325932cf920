package app.pdf.home;

import app.toolbar.Marker;
import java.util.function.Function;
import mapping.Mapper;

public final class ValueMapper implements Mapper, Marker, Function {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Bounds 0 to 24 match the size bar in WatermarkTextFragment; obj must be an
                // Integer progress from 0 to 100.
                return 0.0F + (24.0F - 0.0F) * ((Integer) obj).intValue() / 100.0F;
            default:
                // The AppLovin SDK's own ad bookkeeping: its stand-in serves no ad, so the value
                // passes on unchanged.
                return obj;
        }
    }
}
