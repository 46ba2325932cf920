/*
 * Handles the three top bar buttons by action code: 0 returns to view mode, 1 undoes and any other
 * code redoes. Each click first fires a haptic tick and then acts only if the bar has a listener,
 * which is cast to DocumentModeController. Undo and redo choose their target from the current
 * state: page history in PAGES, form actions in FORMS, annotation history while redacting or
 * marking up, and otherwise the direct editor's session. Both undo and redo end by refreshing the
 * controller's chrome.
 */
package app.toolbar;

import android.view.View;

import app.editor.EditController;
import app.forms.EditAction;
import app.heartbeat.HeartBeatStore;
import app.match.FlaggedIndex;
import app.match.PageEditStep;
import app.model.AnnotationTool;
import app.model.DocumentModeController;
import app.model.PostLayoutRunnable;
import app.model.ToolMode;
import app.model.ViewModeChange;
import app.pdf.editor.DocumentCallbacks;
import app.sheet.ChromeStyles;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeTopBar;
import java.util.ArrayDeque;
import history.StackHolder;
import history.PageEditHistory;

public final class TopBarClickListener implements View.OnClickListener{

    public final int action;

    public final ChromeTopBar bar;

    public TopBarClickListener(ChromeTopBar bar ,int action){
        this.action = action;
        this.bar = bar;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View v){
        int i = action;
        ChromeTopBar topBar = bar;

        switch(i){
            case 0:{
                ChromeStyles.performHapticTick(v);
                if(topBar.listener != null){

                    DocumentModeController c = (DocumentModeController) topBar.listener;

                    // Leaving for view mode depends on what is active, checked in this order:
                    // redaction ends through startRedact, markup through switchMode, page editing
                    // or image crop through a guarded exit request, forms through requestMode, and
                    // anything else sets the mode directly.
                    if(c.isRedacting()){

                        c.startRedact(ToolMode.VIEW);
                    }else if(c.isMarkupActive()){
                        c.switchMode(ToolMode.VIEW);
                    }else if(c.subMode == AnnotationTool.EDIT_PDF || c.subMode == AnnotationTool.IMAGE_CROP){
                        ToolMode request = ToolMode.VIEW;
                        // locked is set before requestExit, so later taps skip this branch until
                        // locked is cleared; the request carries the mode change and a post-layout
                        // runnable.
                        if(!c.locked){
                            c.locked = true;
                            c.host.activity.requestExit(
                                new ViewModeChange(c, request, 2),
                                new PostLayoutRunnable(c, 0)
                            );
                        }
                    }else if(c.modeState.primary == ToolMode.FORMS){
                        c.requestMode(ToolMode.VIEW);
                    }else{
                        c.modeState.setMode(ToolMode.VIEW);
                    }
                }
                return;
            }

            case 1:{
                ChromeStyles.performHapticTick(v);
                if(topBar.listener != null){
                    DocumentModeController c = (DocumentModeController) topBar.listener;
                    DocumentCallbacks g = c.host;

                    // Only PAGES and FORMS are compared against this mode; the remaining cases are
                    // chosen by redaction and markup state.
                    ToolMode mode = (ToolMode) c.modeState.primary;

                    if(mode == ToolMode.PAGES){
                        PageEditHistory panel = g.activity.pageEditHistory;
                        // The result's enabled flag says whether anything was undone. If nothing
                        // was, the pages error toast is shown instead.
                        FlaggedIndex result1 = ((StackHolder) panel.stacks).undoStep((HeartBeatStore) panel.stepHandler);

                        if(!result1.enabled){
                            ((DocumentCallbacks) panel.callbacks).showError();
                        }else{
                            int pageIndex = result1.index;
                            DocumentCallbacks callbacks2 = (DocumentCallbacks) panel.callbacks;

                            // On success, markRecovery is called with "page" and the view jumps to
                            // the page index that the undo reported.
                            callbacks2.activity.markRecovery("page");
                            callbacks2.goToPage(pageIndex);
                        }

                        // The gesture handler is refreshed whether or not the undo succeeded.
                        c.gestureHandler.refresh();

                    }else if(mode == ToolMode.FORMS){
                        g.activity.runFormAction(EditAction.UNDO);
                        c.fillDrawer.refresh();
                    }else if(c.isRedacting()){
                        // true selects undo here, and the redo branch passes false to the same
                        // call.
                        g.activity.applyHistory(true);
                    }else if(c.isMarkupActive()){
                        g.activity.applyHistory(true);
                    }else{
                        EditController controller = g.activity.getDirectEditor();
                        // requestSave(true) on the editor session is the undo call and
                        // requestSave(false) the redo call; without an editor nothing happens.
                        if(controller != null) controller.session.requestSave(true);
                    }
                    c.refreshChrome();
                }
                return;
            }

            default:{
                ChromeStyles.performHapticTick(v);
                if(topBar.listener != null){

                    DocumentModeController c = (DocumentModeController) topBar.listener;
                    DocumentCallbacks callbacks = c.host;
                    ToolMode mode = (ToolMode) c.modeState.primary;

                    if(mode == ToolMode.PAGES){
                        PageEditHistory panel = callbacks.activity.pageEditHistory;
                        StackHolder pickHandle = (StackHolder) panel.stacks;
                        HeartBeatStore heartBeats = (HeartBeatStore) panel.stepHandler;
                        ArrayDeque<PageEditStep> redoStack = (ArrayDeque<PageEditStep>) pickHandle.redoStack;

                        // Re-applies the last undone page operation and moves it back to the undo stack
                        FlaggedIndex result2;
                        // Redo is done inline here: an empty redo stack gives a disabled result
                        // with index -1.
                        if(redoStack.isEmpty()){
                            result2 = new FlaggedIndex(false, -1);
                        }else{
                            // The last undone step is removed and checked with matchesAt against
                            // panel.stepHandler; a step that does not match is pushed back, so the
                            // redo stack is unchanged and the result is disabled.
                            PageEditStep operation = redoStack.removeLast();
                            if(!operation.matchesAt(heartBeats)){
                                redoStack.addLast(operation);
                                result2 = new FlaggedIndex(false, -1);
                            }else{
                                ((ArrayDeque<PageEditStep>) pickHandle.undoStack).addLast(operation);
                                // A matching step moves to the undo stack, and its start becomes
                                // the page to show.
                                int pageIndex = operation.getStart();
                                result2 = new FlaggedIndex(true, pageIndex);
                            }
                        }

                        // Reporting mirrors undo: showError when nothing was redone, otherwise
                        // markRecovery and a jump to the step's page.
                        if(!result2.enabled){
                            ((DocumentCallbacks) panel.callbacks).showError();
                        }else{
                            DocumentCallbacks callbacks2 = (DocumentCallbacks) panel.callbacks;

                            callbacks2.activity.markRecovery("page");
                            callbacks2.goToPage(result2.index);
                        }
                        c.gestureHandler.refresh();

                    }else if(mode == ToolMode.FORMS){
                        callbacks.activity.runFormAction(EditAction.REDO);
                        c.fillDrawer.refresh();
                    }else if(c.isRedacting()){
                        callbacks.activity.applyHistory(false);
                    }else if(c.isMarkupActive()){
                        callbacks.activity.applyHistory(false);
                    }else{

                        EditController controller = callbacks.activity.getDirectEditor();
                        if(controller != null) controller.session.requestSave(false);
                    }

                    // Chrome is refreshed after every redo path, including those that fail.
                    c.refreshChrome();
                }

            }
        }
    }

}
