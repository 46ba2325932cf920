package input;

import action.EngineAction;

/**
 * What the comment prompt edits: one annotation, by page and order within the page, and the action
 * that reads its current text.
 */
public final class CommentInputRequest {
    public final EngineAction action;
    public final int page;
    public final int orderInPage;

    public CommentInputRequest(EngineAction action, int page, int orderInPage) {
        this.action = action;
        this.page = page;
        this.orderInPage = orderInPage;
    }

    public String initialText() {
        return action.contentsOf(page, orderInPage);
    }
}
