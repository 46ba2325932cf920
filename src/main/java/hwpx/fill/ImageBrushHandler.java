/*
 * Parses an image brush element. The mode attribute is upper-cased and compared with sixteen fixed
 * names. A nested hc:img child is parsed through the ImageHandler taken from the parser, into an
 * ImageData that this handler creates. The caller must assign brush before attributes or children
 * arrive. onStartElement attaches the new image to that brush, while createChild returns it
 * instead.
 */
package hwpx.fill;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;
import objects.ImageBrush;
import objects.ImageData;
import org.xml.sax.Attributes;
import render.latex.LayoutMetrics;

/** Handles image brush elements. The {@code mode} attribute is matched
 *  against the known fill mode names but not stored. A child
 *  {@code <hc:img>} element gets a fresh {@link ImageData} that is handed
 *  to the {@link ImageHandler} before the element is forwarded to it, so
 *  its attributes land on the nested image rather than on the brush. */
public final class ImageBrushHandler extends ElementHandler {

    /**
     * Target brush, assigned from outside. setAttribute for mode and onStartElement for hc:img
     * both call getClass on it, so a null value there throws a NullPointerException.
     */
    public ImageBrush brush;

    @Override public final ElementType getType() { return ElementType.ImageBrush; }

    @Override
    public final void setAttribute(String s, String v) {
        if (s.equals("mode")) {
            if (v != null) {
                // Upper-casing lets any letter case match; for example "center_top" becomes
                // "CENTER_TOP" and matches value 8.
                String upper = v.toUpperCase();
                // The matching mode is looked up but not kept.
                for (int mode : LayoutMetrics.values(16)) {
                    String name;
                    // Only the values 1 to 16 have names; any other value reaches the default
                    // branch, whose throw null raises a NullPointerException.
                    switch (mode) {
                        case 1:
                            name = "TILE";
                            break;
                        case 2:
                            name = "TILE_HORZ_TOP";
                            break;
                        case 3:
                            name = "TILE_HORZ_BOTTOM";
                            break;
                        case 4:
                            name = "TILE_VERT_LEFT";
                            break;
                        case 5:
                            name = "TILE_VERT_RIGHT";
                            break;
                        case 6:
                            name = "TOTAL";
                            break;
                        case 7:
                            name = "CENTER";
                            break;
                        case 8:
                            name = "CENTER_TOP";
                            break;
                        case 9:
                            name = "CENTER_BOTTOM";
                            break;
                        case 10:
                            name = "LEFT_CENTER";
                            break;
                        case 11:
                            name = "LEFT_TOP";
                            break;
                        case 12:
                            name = "LEFT_BOTTOM";
                            break;
                        case 13:
                            name = "RIGHT_CENTER";
                            break;
                        case 14:
                            name = "RIGHT_TOP";
                            break;
                        case 15:
                            name = "RIGHT_BOTTOM";
                            break;
                        case 16:
                            name = "ZOOM";
                            break;
                        default:
                            throw null;
                    }
                    // The loop stops at the first matching name, and the match is then dropped.
                    if (name.equals(upper)) {
                        break;
                    }
                }
            }
            // Runs for every mode attribute, even when v is null, so brush must already be set.
            brush.getClass();
        }
    }

    @Override
    public final void onStartElement(String s, Attributes a) {
        // Child elements with other names are ignored here.
        if (s.equals("hc:img")) {
            ImageData image = new ImageData();
            brush.getClass();
            brush.image = image;
            // The ImageHandler must point at the new ImageData before the element is forwarded,
            // because its setAttribute writes binaryItemIDRef through that field.
            ImageHandler imgH = (ImageHandler) parser.getHandler(ElementType.Image);
            imgH.image = image;
            parser.startElement(null, null, "hc:img", a);
        }
    }

    @Override
    public final HWPXObject createChild(String s, Attributes a) {
        // Only hc:img children are created; every other name yields null.
        if (!s.equals("hc:img")) {
            return null;
        }
        ImageData image = new ImageData();
        ((ImageHandler) parser.getHandler(ElementType.Image)).image = image;
        parser.startElement(null, null, s, a);
        // The new ImageData goes back to the caller and is not assigned to brush.image here,
        // unlike in onStartElement.
        return image;
    }

    @Override
    public final ContentNode getNode() {
        // Returns the brush itself, which is null until assigned.
        return brush;
    }

}
