package history;

import app.model.DelegateHolder;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import database.RefreshRunnable;
import pdf.editor.ui.EditState;
import pdf.editor.ui.TextEditController;

/**
 * The page editor's history: the collaborators an undo or redo of a page edit works with (the
 * view, the document host, the edit state, the text queue, the block actions and the refresh).
 */
public final class PageHistory {
    public final ReadingLayoutHost view;
    public final DelegateHolder host;
    public final EditState state;
    public final TextEditController queue;
    public final PdfTextActions actions;
    public final RefreshRunnable refresh;

    public PageHistory(ReadingLayoutHost view, DelegateHolder host, EditState state, TextEditController queue,
                       PdfTextActions actions, RefreshRunnable refresh) {
        this.view = view;
        this.host = host;
        this.state = state;
        this.queue = queue;
        this.actions = actions;
        this.refresh = refresh;
    }
}
