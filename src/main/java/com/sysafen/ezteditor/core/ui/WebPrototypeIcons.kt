/*
 * Maps each WebPrototypeIcon to a WebIconGeometry built from path strings, circles and rectangles,
 * and lets an ImageView show an icon as a WebPrototypeIconDrawable. The geometry function is a
 * lookup that builds new geometry on each call. The ImageView extension receives the icon itself,
 * a color and flags for filling and mirroring, and it clears the view's tint before setting the
 * drawable.
 */
package com.sysafen.ezteditor.core.ui

import android.widget.ImageView
import androidx.annotation.ColorInt

/**
 * The when is an expression with no else branch, so a new WebPrototypeIcon constant fails to
 * compile until it gets an entry here. Kotlin lets a call leave out only parameters that have
 * defaults, so the paths, rects and circles left out below take their defaults from the
 * WebIconGeometry constructor.
 */
internal fun geometry(icon: WebPrototypeIcon): WebIconGeometry =
    when (icon) {
        // Path strings use SVG path syntax. Lowercase commands are relative to the current point
        // and uppercase ones are absolute, and extra coordinate pairs after a move are drawn as
        // lines.
        WebPrototypeIcon.BACK -> WebIconGeometry(paths = listOf("m14.5 5-7 7 7 7"))
        // For example, m6 6 12 12 moves to (6,6) and draws to (18,18). Then M18 6 6 18 draws from
        // (18,6) to (6,18), so the two strokes cross.
        WebPrototypeIcon.CLOSE -> WebIconGeometry(paths = listOf("m6 6 12 12M18 6 6 18"))
        WebPrototypeIcon.MORE -> WebIconGeometry(
            circles = listOf(
                WebIconCircle(12f, 5f, 1.4f),
                WebIconCircle(12f, 12f, 1.4f),
                WebIconCircle(12f, 19f, 1.4f),
            ),
        )
        // Each list entry is a separate string. SPARK keeps its large and small star outlines as
        // two entries, while icons such as SCAN join several subpaths in one string with repeated
        // M commands.
        WebPrototypeIcon.SPARK -> WebIconGeometry(
            paths = listOf(
                "M12 2.8c.7 4.3 2.9 6.5 7.2 7.2-4.3.7-6.5 2.9-7.2 7.2C11.3 12.9 9.1 10.7 4.8 10 9.1 9.3 11.3 7.1 12 2.8Z",
                "M19 15.5c.3 1.8 1.2 2.7 3 3-1.8.3-2.7 1.2-3 3-.3-1.8-1.2-2.7-3-3 1.8-.3 2.7-1.2 3-3Z",
            ),
        )
        WebPrototypeIcon.TRANSLATE -> WebIconGeometry(
            paths = listOf("M4 5h9M8.5 3v2M6 8c1.1 2.5 3.1 4.4 6 5.7M12 8c-1.1 2.4-3 4.3-5.8 5.7M14.5 20l3.2-8 3.3 8M15.7 17h4"),
        )
        // Each stroke starts at x=5 and h moves right by the given amount, so the five lines end
        // at x=19, 19, 14, 16 and 12.
        WebPrototypeIcon.SUMMARY -> WebIconGeometry(paths = listOf("M5 5h14M5 9h14M5 13h9M5 17h11M5 21h7"))
        WebPrototypeIcon.TABLE -> WebIconGeometry(
            rects = listOf(WebIconRect(3.5f, 4.5f, 20.5f, 19.5f, 2f)),
            paths = listOf("M3.5 9.5h17M9.5 4.5v15"),
        )
        WebPrototypeIcon.SCAN -> WebIconGeometry(
            paths = listOf("M8 3H5a2 2 0 0 0-2 2v3M16 3h3a2 2 0 0 1 2 2v3M8 21H5a2 2 0 0 1-2-2v-3M16 21h3a2 2 0 0 0 2-2v-3M7 9h10M7 12h10M7 15h7"),
        )
        WebPrototypeIcon.COMPRESS -> WebIconGeometry(
            paths = listOf("M8 3H3v5M16 3h5v5M8 21H3v-5M16 21h5v-5M3 3l6 6M21 3l-6 6M3 21l6-6M21 21l-6-6"),
        )
        // Because the arguments are named, their order in the call does not matter; FORM passes
        // paths before rects.
        WebPrototypeIcon.FORM -> WebIconGeometry(
            paths = listOf("M8 7h8M8 11h3M8 16h8"),
            rects = listOf(
                WebIconRect(4f, 3f, 20f, 21f, 2f),
                WebIconRect(14f, 9.5f, 17f, 12.5f, 0.5f),
            ),
        )
        WebPrototypeIcon.SIGN -> WebIconGeometry(
            paths = listOf("M4 17c2.3-4 3.7-6 4.5-6 .7 0 .2 4.7 1.2 4.7 1.1 0 2.1-3.7 3.1-3.7.8 0 .5 2.8 1.4 2.8.7 0 1.2-1.5 2-1.5.7 0 1.1.9 1.8 1.4.7.5 1.4.4 2-.1M4 20h16"),
        )
        WebPrototypeIcon.PROOF -> WebIconGeometry(paths = listOf("M4 5h9M4 10h7M4 15h6M14 15l2.2 2.2L21 12.4"))
        WebPrototypeIcon.LOCK -> WebIconGeometry(
            rects = listOf(WebIconRect(4f, 10f, 20f, 21f, 2f)),
            paths = listOf("M8 10V7a4 4 0 0 1 8 0v3M12 14v3"),
        )
        WebPrototypeIcon.ACCESS -> WebIconGeometry(
            circles = listOf(WebIconCircle(12f, 4.5f, 2f)),
            paths = listOf("M4 8h16M12 8v13M7 21l5-7 5 7"),
        )
        WebPrototypeIcon.MODERN -> WebIconGeometry(
            paths = listOf("M7 3h7l4 4v14H7zM14 3v4h4M4 12a8 8 0 0 0 2.2 5.5M3.5 15v-3h3"),
        )
        WebPrototypeIcon.CHART -> WebIconGeometry(
            rects = listOf(
                WebIconRect(7f, 12f, 10f, 17f, 0.5f),
                WebIconRect(12f, 7f, 15f, 17f, 0.5f),
                WebIconRect(17f, 10f, 20f, 17f, 0.5f),
            ),
            paths = listOf("M4 20V4M4 20h16"),
        )
        WebPrototypeIcon.IMAGE -> WebIconGeometry(
            rects = listOf(WebIconRect(3f, 4f, 21f, 20f, 2f)),
            circles = listOf(WebIconCircle(8.5f, 9f, 1.5f)),
            paths = listOf("m5 18 5-5 3 3 3-3 3 3"),
        )
        WebPrototypeIcon.CHECK -> WebIconGeometry(paths = listOf("m5 12.5 4.3 4.3L19 7"))
        WebPrototypeIcon.INFO -> WebIconGeometry(
            circles = listOf(WebIconCircle(12f, 12f, 9f)),
            paths = listOf("M12 11v6M12 7.2h.01"),
        )
        WebPrototypeIcon.ALERT -> WebIconGeometry(
            paths = listOf("M12 3 2.8 20h18.4L12 3Z", "M12 9v5M12 17.3h.01"),
        )
        WebPrototypeIcon.SHIELD -> WebIconGeometry(
            paths = listOf("M12 3 5 6v5c0 4.8 2.8 8.2 7 10 4.2-1.8 7-5.2 7-10V6l-7-3Z", "m8.5 12 2.2 2.2 4.8-5"),
        )
        WebPrototypeIcon.EYE -> WebIconGeometry(
            circles = listOf(WebIconCircle(12f, 12f, 2.5f)),
            paths = listOf("M3 12s3.5-6 9-6 9 6 9 6-3.5 6-9 6-9-6-9-6Z"),
        )
        WebPrototypeIcon.DOWNLOAD -> WebIconGeometry(paths = listOf("M12 3v12M7.5 10.5 12 15l4.5-4.5M5 20h14"))
        WebPrototypeIcon.SHARE -> WebIconGeometry(
            circles = listOf(
                WebIconCircle(18f, 5f, 2.5f),
                WebIconCircle(6f, 12f, 2.5f),
                WebIconCircle(18f, 19f, 2.5f),
            ),
            paths = listOf("m8.2 10.8 7.6-4.5M8.2 13.2l7.6 4.5"),
        )
        WebPrototypeIcon.REFRESH -> WebIconGeometry(
            paths = listOf("M20 7v5h-5M4 17v-5h5M18.5 10A7 7 0 0 0 6.2 6.2L4 9M5.5 14A7 7 0 0 0 17.8 17.8L20 15"),
        )
        WebPrototypeIcon.CLOUD -> WebIconGeometry(paths = listOf("M7 18h11a4 4 0 0 0 .5-8A6 6 0 0 0 7 8.5 4.8 4.8 0 0 0 7 18Z"))
        WebPrototypeIcon.DEVICE -> WebIconGeometry(
            rects = listOf(WebIconRect(7f, 2.5f, 17f, 21.5f, 2f)),
            paths = listOf("M10.5 18.5h3"),
        )
        WebPrototypeIcon.SLIDERS -> WebIconGeometry(
            paths = listOf("M4 7h16M4 17h16"),
            circles = listOf(
                WebIconCircle(9f, 7f, 2f),
                WebIconCircle(15f, 17f, 2f),
            ),
        )
        WebPrototypeIcon.CHEVRON -> WebIconGeometry(paths = listOf("m9 5 7 7-7 7"))
        WebPrototypeIcon.FILE -> WebIconGeometry(paths = listOf("M6 2.5h8l4 4V21H6zM14 2.5v4h4"))
        // m9 7-5 5 5 5 draws from (9,7) to (4,12) and then to (9,17). After M4 12h9 the arc's
        // relative end point 6 6 lands at (19,18).
        WebPrototypeIcon.UNDO -> WebIconGeometry(paths = listOf("m9 7-5 5 5 5M4 12h9a6 6 0 0 1 6 6"))
        WebPrototypeIcon.SEARCH -> WebIconGeometry(
            circles = listOf(WebIconCircle(10.8f, 10.8f, 6.8f)),
            paths = listOf("m16 16 4.5 4.5"),
        )
        WebPrototypeIcon.GRID -> WebIconGeometry(
            rects = listOf(
                WebIconRect(3.5f, 3.5f, 10.5f, 10.5f, 1.5f),
                WebIconRect(13.5f, 3.5f, 20.5f, 10.5f, 1.5f),
                WebIconRect(3.5f, 13.5f, 10.5f, 20.5f, 1.5f),
                WebIconRect(13.5f, 13.5f, 20.5f, 20.5f, 1.5f),
            ),
        )
        WebPrototypeIcon.STAR -> WebIconGeometry(paths = listOf("m12 3 2.7 5.5 6.1.9-4.4 4.3 1 6.1-5.4-2.9-5.4 2.9 1-6.1-4.4-4.3 6.1-.9L12 3Z"))
        WebPrototypeIcon.RECENT -> WebIconGeometry(
            circles = listOf(WebIconCircle(12f, 12f, 8.5f)),
            paths = listOf("M12 7v5l3.5 2M5.5 5.5 3 6v-3"),
        )
        WebPrototypeIcon.VOLUME -> WebIconGeometry(paths = listOf("M4 9h4l5-4v14l-5-4H4z", "M16 9a4 4 0 0 1 0 6M18.5 6.5a8 8 0 0 1 0 11"))
        // The relative l11-7 goes from (8,19) to (19,12), and Z closes the triangle back to (8,5).
        WebPrototypeIcon.PLAY -> WebIconGeometry(paths = listOf("M8 5v14l11-7Z"))
        WebPrototypeIcon.PAUSE -> WebIconGeometry(paths = listOf("M8 5v14M16 5v14"))
        WebPrototypeIcon.STOP -> WebIconGeometry(rects = listOf(WebIconRect(6f, 6f, 18f, 18f, 1.5f)))
    }

/**
 * Each call creates a new drawable. Both flags default to false, and mirror is passed on as
 * mirrorHorizontally.
 */
fun ImageView.setWebPrototypeIcon(
    icon: WebPrototypeIcon,
    @ColorInt color: Int,
    filled: Boolean = false,
    mirror: Boolean = false,
) {
    // Clearing the tint first keeps a tint already set on the view, for example from a layout or
    // style, from being applied over the drawable and overriding the color passed here.
    imageTintList = null
    setImageDrawable(
        WebPrototypeIconDrawable(
            icon = icon,
            color = color,
            filled = filled,
            mirrorHorizontally = mirror,
        ),
    )
}
