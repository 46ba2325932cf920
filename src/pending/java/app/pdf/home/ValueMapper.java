package app.pdf.home;

import com.applovin.impl.i5_2;
import functional.Mapper;
import transform.Marker;

public final class ValueMapper implements Mapper, Marker {
    public final int kind;

    public ValueMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Bounds 0 to 24 match the size bar in WatermarkTextFragment; obj must be an
                // Integer.
                return com.bumptech.glide.c_2.w(0.0F, 24.0F, (Integer) obj);
            default:
                return com.applovin.impl.sdk.ad.b.t((i5_2) obj);
        }
    }
}
