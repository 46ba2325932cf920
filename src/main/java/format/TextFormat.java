package format;

/** Style of a run of math text (render.latex.TextRun): upright (roman) and bold. */
public final class TextFormat {
    public boolean roman;
    public boolean bold;
}
