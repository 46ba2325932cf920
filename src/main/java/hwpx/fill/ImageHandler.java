package hwpx.fill;

import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;
import objects.ImageData;
import render.latex.LayoutMetrics;
import util.MathUtils;

/** Handles {@code <hc:img binaryItemIDRef=... bright=... contrast=...
 *  effect=... alpha=...>}. This handler has no value of its own: it
 *  writes into the {@link ImageData} set by whoever created it (such as
 *  {@link ImageBrushHandler}). Only {@code binaryItemIDRef} is stored;
 *  the other attributes are parsed but not kept. */
public final class ImageHandler extends ElementHandler {

    public ImageData image;

    @Override public final ElementType getType() { return ElementType.Image; }

    @Override
    public final void setAttribute(String s, String v) {
        // Names match case-sensitively, and unknown attributes are ignored.
        switch (s) {
            case "bright": {
                ImageData imageData  = image;
                MathUtils.parsePercent(v);
                // Throws NullPointerException when no image is set, although the parsed percent is
                // discarded.
                imageData.getClass();
                break;
            }
            case "contrast": {
                ImageData imageData = image;
                MathUtils.parsePercent(v);
                imageData.getClass();
                break;
            }
            case "effect": {
                ImageData imageData2 = image;
                if (v != null) {
                    String upper = v.toUpperCase();
                    // The matching effect is looked up but not kept.
                    for (int effect : LayoutMetrics.values(3)) {
                        String name;
                        switch (effect) {
                            case 1:
                                name = "REAL_PIC";
                                break;
                            case 2:
                                name = "GRAY_SCALE";
                                break;
                            case 3:
                                name = "BLACK_WHITE";
                                break;
                            default:
                                // An effect number outside 1–3 ends the parse with a
                                // NullPointerException.
                                throw null;
                        }
                        if (name.equals(upper)) {
                            break;
                        }
                    }
                }
                // Also reached for a null value, so a missing image fails here too.
                imageData2.getClass();
                break;
            }
            case "alpha": {
                ImageData imageData  = image;
                MathUtils.parseOpacity(v);
                imageData.getClass();
                break;
            }
            case "binaryItemIDRef":
                // Stored unchanged, including null. This is the only attribute whose value is
                // kept.
                image.binaryItemIdRef = v;
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        // This handler has no node of its own; its values go into image.
        return null;
    }

}
