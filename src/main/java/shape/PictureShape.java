/*
 * Models a picture shape holding PictureData. copy makes a new PictureShape, runs Shape.copyFrom,
 * then copies the data field by field into objects the copy already owns. Scalar values and the
 * four viewport and size corners are copied by value. The effects block has four optional slots:
 * each is rebuilt only when the source slot is non-null and is set to null otherwise.
 */
package shape;

import app.dispatch2.PictureData;
import app.dispatch2.PictureEffects;
import app.pdf.MultiPurposeHolder;
import app.proto.Prototype;
import bitfield.BitFlags;
import chart.BodyElement;
import com.facebook.internal.IntHolder;
import android.graphics.Point;
import records.GsoRecord;
import java.util.ArrayList;
import common.FontRegistry;
import parts.MetaBlock;
import parts.ReviewListener;
import pdf.editor.ui.PdfCallbackAdapter;
import props.Property;

public final class PictureShape extends Shape {
    public final PictureData pictureData;

    public PictureShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.Picture.typeId;
        this.pictureData = new PictureData();
    }

    @Override
    public final BodyElement copy() {
        PictureShape dst = new PictureShape(new GsoRecord());
        dst.copyFrom(this);
        PictureData dstData = dst.pictureData;
        dstData.property.value = this.pictureData.property.value;
        dstData.flags.bits = this.pictureData.flags.bits;
        // Coordinates are written into the copy's existing Point objects rather than sharing the
        // source's Points.
        Point dstVpTL = dstData.viewportTopLeft;
        Point vpTL = this.pictureData.viewportTopLeft;
        dstVpTL.x = vpTL.x;
        dstVpTL.y = vpTL.y;
        Point dstVpBR = dstData.viewportBottomRight;
        Point vpBR = this.pictureData.viewportBottomRight;
        dstVpBR.x = vpBR.x;
        dstVpBR.y = vpBR.y;
        Point dstSzTL = dstData.sizeTopLeft;
        Point szTL = this.pictureData.sizeTopLeft;
        dstSzTL.x = szTL.x;
        dstSzTL.y = szTL.y;
        Point dstSzBR = dstData.sizeBottomRight;
        Point szBR = this.pictureData.sizeBottomRight;
        dstSzBR.x = szBR.x;
        dstSzBR.y = szBR.y;
        dstData.external.value = this.pictureData.external.value;
        PictureEffects dstMeta = dstData.meta;
        PictureEffects srcMeta = this.pictureData.meta;
        dstMeta.primary.bits = srcMeta.primary.bits;
        Object srcP3 = srcMeta.secondary;
        // The secondary slot is a ReviewListener whose data holds a byte array and a list; the
        // array is cloned and the list refilled with one fresh Prototype per source item.
        if (srcP3 != null) {
            ReviewListener dstRL = new ReviewListener(13);
            dstMeta.secondary = dstRL;
            ReviewListener srcRL = (ReviewListener) srcMeta.secondary;
            MultiPurposeHolder d = dstRL.data;
            MultiPurposeHolder s = srcRL.data;
            d.getClass();
            ArrayList dc = (ArrayList) d.secondary;
            s.getClass();
            // Cloning keeps later edits to one shape's bytes out of the other; a null source array
            // here throws NullPointerException.
            d.primary = ((byte[]) s.primary).clone();
            // Clearing before the loop makes the list's length equal the source list's, e.g. two
            // source items give two Prototypes.
            dc.clear();
            ArrayList srcList = (ArrayList) s.secondary;
            int n = srcList.size();
            int i = 0;
            while (i < n) {
                Object item = srcList.get(i);
                i++;
                ((Prototype) item).getClass();
                dc.add(new Prototype());
            }
        } else {
            dstMeta.secondary = null;
        }
        // The tertiary slot repeats the same steps on the MultiPurposeHolder reached through the
        // PdfCallbackAdapter's getTarget.
        if (srcMeta.tertiary != null) {
            PdfCallbackAdapter dstFR = new PdfCallbackAdapter(10);
            dstMeta.tertiary = dstFR;
            PdfCallbackAdapter src = (PdfCallbackAdapter) srcMeta.tertiary;
            MultiPurposeHolder d = (MultiPurposeHolder) dstFR.getTarget();
            d.getClass();
            ArrayList dc = (ArrayList) d.secondary;
            MultiPurposeHolder s = (MultiPurposeHolder) src.getTarget();
            s.getClass();
            d.primary = ((byte[]) s.primary).clone();
            dc.clear();
            ArrayList srcList = (ArrayList) s.secondary;
            int n = srcList.size();
            int i = 0;
            while (i < n) {
                Object item = srcList.get(i);
                i++;
                ((Prototype) item).getClass();
                dc.add(new Prototype());
            }
        } else {
            dstMeta.tertiary = null;
        }
        // For extra and quaternary, a new holder is created only when the source slot is set; the
        // source object is only touched by a getClass null check.
        Object extra = srcMeta.extra;
        if (extra != null) {
            dstMeta.extra = new FontRegistry();
            ((FontRegistry) srcMeta.extra).getClass();
        } else {
            dstMeta.extra = null;
        }
        Object ql = srcMeta.quaternary;
        if (ql != null) {
            MetaBlock dstQL = new MetaBlock(7);
            dstMeta.quaternary = dstQL;
            ((MetaBlock) srcMeta.quaternary).getClass();
        } else {
            dstMeta.quaternary = null;
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
