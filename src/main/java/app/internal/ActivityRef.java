package app.internal;

import java.io.Serializable;

/**
 * The shadow of a chart's text or title, as chart.style.TextStyle (shadow) and ChartStyle
 * (titleShadow) keep it; both start with none, and nothing in this build reads one.
 */
public final class ActivityRef implements Serializable {
}
