package xml;

import java.util.HashMap;

/**
 * Kinds of the attributes of an SVG element, looked up by local name: a name is the constant's
 * name with '_' read as '-', and "class" is CLASS. Names of no known kind give UNSUPPORTED.
 */
public enum AttributeKind {
    CLASS, clip, clip_path, clipPathUnits, clip_rule, color, cx, cy, direction, dx, dy, fx, fy, d,
    display, fill, fill_rule, fill_opacity, font, font_family, font_size, font_weight, font_style,
    gradientTransform, gradientUnits, height, href, image_rendering, marker, marker_start,
    marker_mid, marker_end, markerHeight, markerUnits, markerWidth, mask, maskContentUnits,
    maskUnits, media, offset, opacity, orient, overflow, pathLength, patternContentUnits,
    patternTransform, patternUnits, points, preserveAspectRatio, r, refX, refY, requiredFeatures,
    requiredExtensions, requiredFormats, requiredFonts, rx, ry, solid_color, solid_opacity,
    spreadMethod, startOffset, stop_color, stop_opacity, stroke, stroke_dasharray,
    stroke_dashoffset, stroke_linecap, stroke_linejoin, stroke_miterlimit, stroke_opacity,
    stroke_width, style, systemLanguage, text_anchor, text_decoration, transform, type,
    vector_effect, version, viewBox, width, x, y, x1, y1, x2, y2, viewport_fill,
    viewport_fill_opacity, visibility, UNSUPPORTED;

    private static final HashMap<String, AttributeKind> BY_NAME = new HashMap<>();

    static {
        for (AttributeKind kind : values()) {
            if (kind == CLASS) {
                BY_NAME.put("class", kind);
            } else if (kind != UNSUPPORTED) {
                BY_NAME.put(kind.name().replace('_', '-'), kind);
            }
        }
    }

    public static AttributeKind fromString(String localName) {
        AttributeKind kind = BY_NAME.get(localName);
        return kind != null ? kind : UNSUPPORTED;
    }
}
