package pool;

import text.DocText;

/**
 * The number format of one numbering level (app.render.state.RenderFrame.pool): UTF-16LE text in
 * which "^n" stands for the counter of level n.
 */
public final class RenderPool extends DocText {
}
