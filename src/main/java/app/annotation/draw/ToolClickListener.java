/*
 * Routes clicks from many editor buttons to their controllers through one listener class. Each
 * instance holds a target, an argument and an action id, and onClick switches on the id to cast
 * both objects to the types that branch expects. Tool pickers for drawing, form fields, redaction,
 * shapes and annotations first update their own highlight. Then, when a listener is attached, they
 * push the choice into its controller and show a hint. Other branches delete a layer's text block,
 * jump to an outline page, toggle a favorite, run More-menu and AI actions, change layout or mode,
 * and reshape a crop. A target or argument of the wrong type throws ClassCastException only when
 * clicked.
 */
package app.annotation.draw;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.multiselect.MultiSelectBar;

import app.chat.adapter.MultiTypeAdapter;

import annotation.ToolType;

import blockmodel.TextBlock;

import app.callbacks.CallbackDispatcher;
import callbacks.HandleHolder;

import app.model.DocumentModeController;
import app.model.FormHost;
import app.model.LayoutChangeListener;
import app.model.LayoutMode;
import app.model.PresenterRef;
import app.model.ToolMode;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.chrome.widget.ContextToolbarView;
import com.syromex.pdf.editor.ui.chrome.widget.DockBar;
import com.sysafen.ezteditor.core.common.DocumentAnalytics;
import com.sysafen.ezteditor.core.ui.RewardedUnlock;

import app.comment.AnnotationTool;
import app.comment.AnnotationToolListener;
import app.comment.AnnotationToolbar;
import app.comment.CommentController;
import app.comment.CommentController;

import callbacks.ActivityCallback;

import app.crop.CropController;
import app.crop.CropPanel;
import app.crop.ShapeTarget;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dispatch.DispatchHandler;

import app.editor.EditController;

import app.pdf.editor.ActionRunnable;
import app.pdf.editor.CompressRunner;
import app.pdf.editor.DocumentActionHandler;
import app.pdf.editor.DocumentActionRunnable;
import app.pdf.editor.DocumentCallbacks;

import app.export.AiHost;
import app.export.AiPresenter;
import app.export.AiState;
import app.export.ExportImagesDialog;
import export.MoreAction;
import app.export.PasswordView;

import app.dispatch.FacadeDispatcher;

import form.FieldType;

import app.forms.FormRedactController;
import app.forms.ToolPalette;

import app.hint.HintPanel;

import app.panel.InspectorPanel;

import app.layers.LayerAdapter;
import app.layers.LayerPanel;
import app.layers.LayersView;

import app.listener.DispatchListener;

import app.pdf.model.DocumentRecord;

import outline.OutlineEntry;
import outline.OutlineListener;
import outline.OutlinePanel;

import pdf.editor.ui.PageEditController;

import callback.PanelCallback;

import ui.popup.PopupManager;

import tools.RedactListener;
import tools.Tool;
import tools.ToolBar;

import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;

import app.shapes.ShapeTool;

import app.sheet.BottomSheetView;
import app.sheet.ChromeSheet;
import app.sheet.ChromeStyles;
import app.sheet.DismissReason;
import app.sheet.LabeledDockBar;
import app.sheet.DockItem;
import app.sheet.SheetDialogLayout;

import app.state.TaggedDispatcher;
import app.state.TaskHolder;

import strip.ToolEntry;
import strip.ToolListener;
import strip.ToolStripView;

import app.tasks.TaskRunnable;

import app.layout.LayoutFactory;

import app.toolbar.ContextToolbarListener;
import app.toolbar.Marker;
import app.toolbar.ViewOptionsPanel;
import app.toolbar.ViewOptionsPanel;

import app.annotation.ContentSpec;
import app.annotation.SelectionState2;
import app.annotation.ToolAction;

import app.privacy.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Every field is final and set once. Ids 0 to 13 have their own branch, and any other id takes the
 * default crop-shape branch, which casts target to CropPanel.
 */
public final class ToolClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick, and so fixes the types that target and argument must have.
     */
    public final int actionId;
    /**
     * The view or holder that built this listener, such as the ToolStrip for id 0 or the DockBar
     * for id 10.
     */
    public final Object target;
    /**
     * The value bound to the clicked button, such as a ToolType for id 0 or a MoreAction for id 6.
     * Id 1 and the default branch substitute a fallback when it is null.
     */
    public final Object argument;
    /**
     * Parameters come in the order target, argument, id, matching calls such as new
     * ToolClickListener(this, type, 0) in ToolStrip.addToolButton.
     */
    public ToolClickListener(Object target, Object argument, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Drawing tool strip. The strip highlights the tapped type even with no listener. With
            // a listener, the DrawTool's overlay is activated, its tool field is set and
            // onToolSelected is called, in that order, before the hint for that type is shown.
            case 0: {
                ToolStrip host = (ToolStrip) target;
                ToolType type = (ToolType) argument;
                host.setActiveTool(type);
                ToolStripListener listener = host.listener;
                if (listener != null) {
                    // Any ToolStripListener other than a DrawTool makes this cast throw.
                    DrawTool controller = (DrawTool) listener;
                    controller.overlay.setActive(true);
                    controller.tool = type;
                    controller.onToolSelected(type);
                    HintPanel hint = controller.hintBar;
                    if (hint != null) {
                        hint.showHint(DrawTool.hintResId(type));
                    }
                }
                break;
            }
            // Form field palette. A haptic tick plays before any state changes. The tapped field
            // is then highlighted and, through the FormRedactController, stored, mirrored to its
            // palette, sent to the activity and used to pick the hint.
            case 1: {
                ChromeStyles.performHapticTick(view);
                ToolPalette formPalette = (ToolPalette) target;
                FieldType toolType = (FieldType) argument;
                formPalette.setActiveTool(toolType);
                RedactListener activeController = formPalette.listener;
                if (activeController != null) {
                    FormRedactController formController = (FormRedactController) activeController;
                    FieldType field;
                    // A null argument falls back to FILL, so toolState is set to a non-null field
                    // here. For example, a null tap stores FILL, highlights FILL and enters form
                    // mode for FILL.
                    if (toolType != null) {
                        field = toolType;
                    } else {
                        field = FieldType.FILL;
                    }
                    formController.toolState = field;
                    // activeTool is read back as a ToolPalette, so the controller's palette shows
                    // the same resolved field even when the argument was null.
                    ToolPalette palette = (ToolPalette) formController.activeTool;
                    if (palette != null) {
                        palette.setActiveTool(field);
                    }
                    FormHost host2 = formController.host;
                    if (host2 != null) {
                        // The host must be a DocumentCallbacks, whose activity is switched into
                        // form mode for the stored field.
                        DocumentCallbacks activityCallback = (DocumentCallbacks) host2;
                        activityCallback.activity.enterFormMode((FieldType) formController.toolState);
                    }
                    HintPanel hint = formController.hintView;
                    if (hint != null) {
                        hint.showHint(FormRedactController.hintResourceFor((FieldType) formController.toolState));
                    }
                }
                break;
            }
            // Layers list row. Removes the text block that the row stands for from the direct
            // editor's session, then refreshes the controller chrome.
            case 2: {
                LayersView layersView = ((LayerAdapter) target).dragHandle;
                if (layersView != null) {
                    ContentSpec entry = (ContentSpec) argument;
                    LayerPanel layersListener = layersView.listener;
                    if (layersListener != null) {
                        // The LayersView listener is the DocumentModeController itself, installed
                        // by setListener in the LAYERS branch of id 9.
                        DocumentModeController controller1 = (DocumentModeController) layersListener;
                        EditController editor = controller1.host.activity.getDirectEditor();
                        if (editor != null && entry != null) {
                            // A block is found by matching both page index and block id;
                            // entry.blockId is compared with TextBlock.blockIndex.
                            int pageIndex = entry.pageIndex;
                            int blockOffset = entry.blockId;
                            PageEditController ui = editor.session;
                            ArrayList<TextBlock> items = ui.state.dataList;
                            TextBlock match = null;
                            int i = 0;

                            // Linear scan that stops at the first match. For an entry with page 2
                            // and block 5, only the earliest item with pageIndex 2 and blockIndex
                            // 5 is removed. With no match, nothing is removed.
                            while (i < items.size()) {
                                TextBlock item = items.get(i);
                                if (item.pageIndex == pageIndex && item.blockIndex == blockOffset) {
                                    TextBlock hit = item;
                                    match = hit;
                                    break;
                                }
                                ++i;
                            }

                            if (match != null) {
                                // The block is removed from the document view, the view is
                                // invalidated for redraw, and runCallbacks is invoked, in that
                                // order.
                                ui.docView.removeBlock(match);
                                ui.view.invalidate();
                                ui.runCallbacks();
                            }
                        }

                        // Runs whenever a listener exists, even if there was no editor, no entry
                        // or no match.
                        controller1.refreshChrome();
                    }
                }
                break;
            }
            // Outline row. Jumps to the entry's page and then closes the pending workflow sheet.
            case 3: {
                DispatchListener adapter2 = (DispatchListener) ((MultiTypeAdapter) target).extra;
                if (adapter2 != null) {
                    OutlineEntry entry = (OutlineEntry) argument;
                    int targetPage = entry.pageIndex;
                    OutlineListener listener2 = ((OutlinePanel) adapter2.target).listener;
                    if (listener2 != null) {
                        PresenterRef presenter = (PresenterRef) listener2;
                        DocumentModeController mode = presenter.controller;
                        OutlinePanel panel3 = presenter.panel;
                        // Acts only when the controller's formOverlay is the exact panel the
                        // presenter holds, and only for a page index of zero or more. A tap on an
                        // entry with page -1 does nothing.
                        if (mode.formOverlay == panel3 && targetPage >= 0) {
                            mode.host.goToPage(targetPage);
                            // The pending sheet, if any, is dismissed with COMMIT only after
                            // goToPage has been called.
                            ChromeSheet sheet4 = mode.pendingWorkflow;
                            if (sheet4 != null) {
                                sheet4.setOption(DismissReason.COMMIT);
                            }
                        }
                    }
                }
                break;
            }
            // Favorite action in a bottom sheet. Logs the event and closes the dialog before any
            // file work, so the sheet closes even if the lookup below fails.
            case 4: {
                AppActivityHandle handle = ((HandleHolder) target).handle;
                App.logEvent("bookmark_office");
                ((BottomSheetDialog) argument).dismiss();
                try {
                    // new File throws NullPointerException for a null filePath. The outer catch
                    // logs that case, and the inner catch logs failures from the model lookup or
                    // toggle, so no exception leaves onClick.
                    File file1 = new File(handle.filePath);
                    // Only an existing regular file is looked up, and toggleFavorite runs only
                    // when the model returns a record for that path.
                    if (file1.isFile()) {
                        try {
                            DocumentRecord record = handle.model.getDocument(handle.filePath);
                            if (record != null) {
                                AppActivityHandle.toggleFavorite(handle, record);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // Redaction tool bar. Highlights the tool and stores it as the FormRedactController's
            // activeTool before applyRedactMode is called, then shows the hint for that tool.
            case 5: {
                ToolBar toolBar = (ToolBar) target;
                Tool tool = (Tool) argument;
                toolBar.setActiveTool(tool);
                RedactListener redactListener = toolBar.listener;
                if (redactListener != null) {
                    FormRedactController formRedactController = (FormRedactController) redactListener;
                    formRedactController.activeTool = tool;
                    formRedactController.applyRedactMode();
                    HintPanel hintPanel = formRedactController.hintView;
                    if (hintPanel != null) {
                        int resId;
                        // AREA and ERASER have their own hints; every other Tool shows the
                        // redact-text hint.
                        switch (tool) {
                            case AREA:
                                resId = R.string.chrome_hint_redact_area;
                                break;
                            case ERASER:
                                resId = R.string.chrome_hint_redact_erase;
                                break;
                            default:
                                resId = R.string.chrome_hint_redact_text;
                                break;
                        }
                        hintPanel.showHint(resId);
                    }
                }
                break;
            }
            // More menu. EXPORT_IMAGES and PASSWORD replace the content of the open sheet with a
            // dialog and leave the sheet up. Every other action first dismisses the sheet with
            // COMMIT, then acts through the session's DocumentModeController.
            case 6: {
                AiState aiState = ((AiHost) target).state;
                if (aiState != null) {
                    MoreAction toolType2 = (MoreAction) argument;
                    AiPresenter controller7 = (AiPresenter) aiState;
                    if (toolType2 == MoreAction.EXPORT_IMAGES) {
                        View anchor = controller7.view;
                        // The export dialog needs the anchor view for its context, the sheet to
                        // host it, and the host for the page count and current page. If any is
                        // missing, the tap does nothing.
                        if (anchor != null && controller7.pendingStatus != null && controller7.host != null) {
                            // Results go back to controller7 through a CallbackDispatcher, and the
                            // dialog's back action is a TaskRunnable over controller7 and the
                            // anchor.
                            BottomSheetView dialog = new ExportImagesDialog(anchor.getContext(),
                                    ((DocumentCallbacks) controller7.host).getPageCount(),
                                    ((DocumentCallbacks) controller7.host).activity.currentPage(),
                                    new CallbackDispatcher(controller7, 10));
                            dialog.setBackAction(new TaskRunnable(controller7, anchor, 22));
                            controller7.pendingStatus.setFrame(dialog);
                        }
                    } else if (toolType2 == MoreAction.PASSWORD) {
                        if (controller7.view != null && controller7.pendingStatus != null) {
                            PasswordView dialogLayout = new PasswordView(controller7.view.getContext(),
                                    new TaggedDispatcher(controller7, 23));
                            controller7.pendingStatus.setFrame(dialogLayout);
                            // The ActivityCallback is posted to the dialog view, so it runs from
                            // the main message queue after the view is set as the sheet frame, not
                            // during this click.
                            dialogLayout.post(new ActivityCallback(dialogLayout, 15));
                        }
                    } else {
                        // Dismissal happens first for all remaining actions, even if no session
                        // controller exists.
                        ChromeSheet sheet = controller7.pendingStatus;
                        if (sheet != null) {
                            sheet.setOption(DismissReason.COMMIT);
                        }
                        DocumentModeController controller = controller7.session;
                        if (controller != null) {
                            DocumentCallbacks host = controller.host;
                            TaskHolder state = controller.modeState;
                            // SUMMARY, TRANSLATE and CHAT_DOCUMENT each log an analytics action
                            // and pass 2, 3 or 1 to selectAiAction before returning to VIEW.
                            if (toolType2 == MoreAction.SUMMARY) {
                                DocumentAnalytics.action("pdfviewer", "pdf_ai", "summarize");
                                host.activity.selectAiAction(2);
                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.TRANSLATE) {
                                DocumentAnalytics.action("pdfviewer", "pdf_ai", "translate");
                                host.activity.selectAiAction(3);
                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.CHAT_DOCUMENT) {
                                DocumentAnalytics.action("pdfviewer", "pdf_ai", "chat_document");
                                host.activity.selectAiAction(1);
                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.PAGES) {
                                // PAGES and REDACT only switch the tool mode. All other handled
                                // actions end in VIEW mode, even when an editability or document
                                // check stops the work.
                                state.setMode(ToolMode.PAGES);
                            } else if (toolType2 == MoreAction.REDACT) {
                                state.setMode(ToolMode.REDACT);
                            } else if (toolType2 == MoreAction.EXPORT) {
                                DocumentActivity activity = host.activity;
                                // Export runs only for an editable document and is gated by
                                // RewardedUnlock under save_conversion. The item key is
                                // LayoutFactory.concat of the URI text, or pdf:untitled when the
                                // URI is null, and :export.
                                if (activity.checkEditable()) {
                                    StringBuilder builder = new StringBuilder();
                                    Uri uri = activity.documentUri;
                                    RewardedUnlock.gateAction(activity, "save_conversion",
                                            LayoutFactory.concat(builder, uri != null ? uri.toString() : "pdf:untitled", ":export"),
                                            new ActionRunnable(activity, 6));
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.COMPRESS) {
                                DocumentActivity activity = host.activity;
                                if (activity.checkEditable()) {
                                    // When the document is editable, compress and combine pass
                                    // their runnable to drainEditor, with null as the second
                                    // argument.
                                    activity.drainEditor(new ActionRunnable(activity, 5), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.COMBINE) {
                                DocumentActivity activity = host.activity;
                                if (activity.checkEditable()) {
                                    activity.drainEditor(new DocumentActionRunnable(activity, 8), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.PDF_TO_WORD) {
                                DocumentActivity activity = host.activity;
                                // Word, Excel and PowerPoint conversions differ only in the format
                                // name given to DispatchHandler. Each builds the same
                                // CompressRunner with prefix convert-, flag true and the
                                // convert-failed message, and only when a document is loaded.
                                DispatchHandler callback = new DispatchHandler(activity, "word", 16);
                                if (activity.document != null) {
                                    activity.drainEditor(new CompressRunner(activity, R.string.chrome_more_preparing_pdf, R.string.chrome_more_preparing_pdf_message, "convert-", true, callback, R.string.chrome_more_convert_failed), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.PDF_TO_EXCEL) {
                                DocumentActivity activity = host.activity;
                                DispatchHandler callback = new DispatchHandler(activity, "excel", 16);
                                if (activity.document != null) {
                                    activity.drainEditor(new CompressRunner(activity, R.string.chrome_more_preparing_pdf, R.string.chrome_more_preparing_pdf_message, "convert-", true, callback, R.string.chrome_more_convert_failed), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.PDF_TO_POWERPOINT) {
                                DocumentActivity activity = host.activity;
                                DispatchHandler callback = new DispatchHandler(activity, "powerpoint", 16);
                                if (activity.document != null) {
                                    activity.drainEditor(new CompressRunner(activity, R.string.chrome_more_preparing_pdf, R.string.chrome_more_preparing_pdf_message, "convert-", true, callback, R.string.chrome_more_convert_failed), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.SHARE) {
                                DocumentActivity activity = host.activity;
                                // Share and print reuse CompressRunner with DocumentActionHandler
                                // ids 2 and 1. Share passes false where the others pass true, and
                                // each uses its own file prefix and failure message.
                                DocumentActionHandler handler = new DocumentActionHandler(activity, 2);
                                if (activity.document != null) {
                                    activity.drainEditor(new CompressRunner(activity, R.string.chrome_more_preparing_pdf, R.string.chrome_more_preparing_pdf_message, "share-", false, handler, R.string.chrome_more_share_failed), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            } else if (toolType2 == MoreAction.PRINT) {
                                DocumentActivity activity = host.activity;
                                DocumentActionHandler handler = new DocumentActionHandler(activity, 1);
                                if (activity.document != null) {
                                    activity.drainEditor(new CompressRunner(activity, R.string.chrome_more_preparing_pdf, R.string.chrome_more_preparing_pdf_message, "print-", true, handler, R.string.chrome_more_print_failed), null);
                                }

                                state.setMode(ToolMode.VIEW);
                            }
                        }
                    }
                }
                break;
            }
            // Multi-select bar. Applies the action only if a controller is attached and
            // FacadeDispatcher allows the action for the current selection. Chrome refreshes even
            // when no direct editor exists.
            case 7: {
                ToolAction action10 = (ToolAction) argument;
                MultiSelectBar controller6 = (MultiSelectBar) target;
                if (controller6.controller != null) {
                    SelectionState2 state2 = controller6.selection;
                    if (FacadeDispatcher.isActionAllowed(state2, action10)) {
                        DocumentModeController host12 = (DocumentModeController) controller6.controller;
                        EditController editor2 = host12.host.activity.getDirectEditor();
                        if (editor2 != null) {
                            editor2.session.applyTool(action10);
                        }

                        host12.refreshChrome();
                    }
                }
                break;
            }
            // View options. Only the two page layouts and the two continuous layouts reach
            // setScrollMode. Any other LayoutMode, or null, skips it, yet the property panel and
            // chrome are still refreshed.
            case 8: {
                DocumentModeController viewerController = ((ViewOptionsPanel) target).viewer;
                if (viewerController != null) {
                    LayoutMode layoutMode = (LayoutMode) argument;
                    DocumentModeController controller5 = viewerController;
                    DocumentCallbacks callbacks2 = controller5.host;
                    // mode2 is reused both as the value compared and as the value passed, so each
                    // call sends the mode that matched.
                    LayoutMode mode2 = LayoutMode.PAGE_HORIZONTAL;
                    if (layoutMode == mode2) {
                        callbacks2.setScrollMode(mode2);
                    } else {
                        mode2 = LayoutMode.PAGE_VERTICAL;
                        if (layoutMode == mode2) {
                            callbacks2.setScrollMode(mode2);
                        } else {
                            mode2 = LayoutMode.CONTINUOUS_HORIZONTAL;
                            if (layoutMode == mode2) {
                                callbacks2.setScrollMode(mode2);
                            } else {
                                mode2 = LayoutMode.CONTINUOUS_VERTICAL;
                                if (layoutMode == mode2) {
                                    callbacks2.setScrollMode(mode2);
                                }
                            }
                        }
                    }

                    controller5.updatePropertyPanel();
                    controller5.refreshChrome();
                }
                break;
            }
            // Context toolbar. INSPECT and LAYERS open one of two mutually exclusive popups over
            // the overlay container. Any other action is applied to the direct editor's session.
            case 9: {
                ContextToolbarListener panelListener2 = ((ContextToolbarView) target).listener;
                if (panelListener2 != null) {
                    ToolAction action9 = (ToolAction) argument;
                    DocumentModeController controller4 = (DocumentModeController) panelListener2;
                    PopupManager popupManager2 = controller4.viewportAdapter;
                    ViewGroup parentView2 = controller4.overlayContainer;
                    ContextToolbarView toolbarView2 = controller4.contextToolbar;
                    DocumentCallbacks callbacks = controller4.host;
                    if (action9 == ToolAction.INSPECT) {
                        EditController inspectTarget = callbacks.activity.getDirectEditor();
                        if (inspectTarget != null) {
                            PageEditController session = inspectTarget.session;
                            // Inspection needs an interactive toolbar state. buildToolbarState is
                            // called again below, so the panel gets a fresh snapshot.
                            if (session.buildToolbarState().isInteractive()) {
                                // Opening the inspector sets contextOpen and clears workflowOpen.
                                // It also swaps the context toolbar for the workflow surface and
                                // cancels any layers popup.
                                controller4.contextOpen = true;
                                controller4.workflowOpen = false;
                                toolbarView2.setWorkflowSurfaceVisible(true);
                                toolbarView2.setVisibility(View.GONE);
                                SheetDialogLayout stack2 = controller4.secondaryWorkflow;
                                if (stack2 != null) {
                                    stack2.dismiss(DismissReason.CANCEL);
                                }

                                // The first open builds the InspectorPanel, shows it through the
                                // PopupManager, registers a layout-change listener (kept in
                                // modeTracker) on the container, and lays the popup out now. Later
                                // taps only refresh the snapshot in the existing panel.
                                if (controller4.primaryWorkflow == null) {
                                    InspectorPanel panel2 = new InspectorPanel(parentView2.getContext());
                                    controller4.snapshotView = panel2;
                                    panel2.setSnapshot(session.buildToolbarState());
                                    controller4.primaryWorkflow = popupManager2.showPopup(controller4.snapshotView, new PanelCallback(controller4, panel2, 5));
                                    controller4.modeTracker = new LayoutChangeListener(controller4, 0);
                                    parentView2.addOnLayoutChangeListener(controller4.modeTracker);
                                    controller4.layoutPrimaryWorkflow(parentView2);
                                } else {
                                    InspectorPanel panel3 = controller4.snapshotView;
                                    if (panel3 != null) {
                                        panel3.setSnapshot(session.buildToolbarState());
                                    }
                                }

                                controller4.refreshChrome();
                            }
                        }
                    } else if (action9 == ToolAction.LAYERS) {
                        EditController layerEditor = callbacks.activity.getDirectEditor();
                        // Layers need an editor that is in editing mode. The two flags are the
                        // mirror of INSPECT, and the inspector popup is cancelled.
                        if (layerEditor != null && layerEditor.isEditing()) {
                            controller4.workflowOpen = true;
                            controller4.contextOpen = false;
                            toolbarView2.setWorkflowSurfaceVisible(true);
                            toolbarView2.setVisibility(View.GONE);
                            SheetDialogLayout stack3 = controller4.primaryWorkflow;
                            if (stack3 != null) {
                                stack3.dismiss(DismissReason.CANCEL);
                            }

                            if (controller4.secondaryWorkflow == null) {
                                LayersView layersView = new LayersView(parentView2.getContext());
                                controller4.layersView = layersView;
                                // The controller becomes the LayersView listener, which id 2 casts
                                // back to DocumentModeController when a row is tapped.
                                layersView.setListener(controller4);
                                controller4.layersView.setLayers(layerEditor.getBlockItems());
                                // Created once with the editor's block items and kept in
                                // secondaryWorkflow, with its own layout listener in
                                // stateCallback. Repeat taps only reload the items.
                                controller4.secondaryWorkflow = popupManager2.showPopup(controller4.layersView, new PanelCallback(controller4, layersView, 6));
                                controller4.stateCallback = new LayoutChangeListener(controller4, 1);
                                parentView2.addOnLayoutChangeListener(controller4.stateCallback);
                                controller4.layoutSecondaryWorkflow(parentView2);
                            } else {
                                LayersView layersView2 = controller4.layersView;
                                if (layersView2 != null) {
                                    layersView2.setLayers(layerEditor.getBlockItems());
                                }
                            }

                            controller4.refreshChrome();
                        }
                    } else {
                        EditController controller9 = callbacks.activity.getDirectEditor();
                        if (controller9 != null) {
                            controller9.session.applyTool(action9);
                        }

                        controller4.refreshChrome();
                    }
                }
                break;
            }
            // Mode dock. A haptic tick plays, then the tapped mode is routed through the
            // controller. Tapping the mode that is already primary returns to VIEW.
            case 10: {
                ChromeStyles.performHapticTick(view);
                Marker listener3 = ((DockBar) target).modeTapListener;
                if (listener3 != null) {
                    ToolMode modeId = (ToolMode) argument;
                    DocumentModeController controller8 = (DocumentModeController) listener3;
                    TaskHolder state5 = controller8.modeState;
                    // The current-mode check comes before the registry check, so leaving a mode
                    // works even if that mode is not in the listeners map.
                    if (modeId == (ToolMode) state5.primary) {
                        // The active state decides how to switch: redaction via startRedact is
                        // tested first, then markup via switchMode, then FORMS via requestMode,
                        // else setMode directly. With both redaction and markup active,
                        // startRedact wins.
                        if (controller8.isRedacting()) {
                            controller8.startRedact(ToolMode.VIEW);
                        } else if (controller8.isMarkupActive()) {
                            controller8.switchMode(ToolMode.VIEW);
                        } else if ((ToolMode) state5.primary == ToolMode.FORMS) {
                            controller8.requestMode(ToolMode.VIEW);
                        } else {
                            controller8.modeState.setMode(ToolMode.VIEW);
                        }
                    } else if (!((EnumMap) controller8.listeners.getTarget()).containsKey(modeId)) {
                        Toast.makeText(controller8.dock.getContext(), R.string.chrome_coming_soon, Toast.LENGTH_SHORT).show();
                    } else if (controller8.isRedacting()) {
                        controller8.startRedact(modeId);
                    } else if (controller8.isMarkupActive()) {
                        controller8.switchMode(modeId);
                    } else if ((ToolMode) state5.primary == ToolMode.FORMS) {
                        controller8.requestMode(modeId);
                    } else {
                        controller8.modeState.setMode(modeId);
                    }
                }
                break;
            }
            // Labeled dock. Forwards the item id only when a listener is set and the clicked view
            // is enabled, so disabled items ignore taps.
            case 11: {
                LabeledDockBar parent5 = (LabeledDockBar) target;
                if (parent5.listener != null && view.isEnabled()) {
                    parent5.listener.onSelected(((DockItem) argument).itemId);
                }
                break;
            }
            // Shape tool strip. Same sequence as id 0, but it reads the tool from the ToolEntry
            // and drives a ShapeTool through applyTool.
            case 12: {
                ToolStripView toolStripView = (ToolStripView) target;
                ToolEntry toolEntry = (ToolEntry) argument;
                toolStripView.setActiveTool(toolEntry.tool);
                ToolListener toolListener = toolStripView.listener;
                if (toolListener != null) {
                    ToolType tool2 = toolEntry.tool;
                    ShapeTool shapeTool = (ShapeTool) toolListener;
                    shapeTool.overlay.setActive(true);
                    shapeTool.tool = tool2;
                    shapeTool.applyTool(tool2);
                    HintPanel hintPanel2 = shapeTool.hintBar;
                    if (hintPanel2 != null) {
                        hintPanel2.showHint(ShapeTool.hintResId(tool2));
                    }
                }
                break;
            }
            // Annotation toolbar, which needs both a host and a container. With selectedPage not
            // 0, the tap closes the current session. With selectedPage 0, it switches to view
            // mode, removes the hint and starts the chosen tool.
            case 13: {
                ChromeStyles.performHapticTick(view);
                AnnotationToolbar toolbar2 = (AnnotationToolbar) target;
                AnnotationTool tool3 = (AnnotationTool) argument;
                toolbar2.setActiveTool(tool3);
                AnnotationToolListener listener4 = toolbar2.listener;
                if (listener4 != null) {
                    CommentController annotationController = (CommentController) listener4;
                    FormHost host3 = annotationController.host;
                    if (host3 != null && annotationController.container != null) {
                        if (annotationController.selectedPage != 0) {
                            // With no gesture and no cancel reason pending, the tool is cleared
                            // and the comment is submitted directly. Otherwise finishTool is
                            // called with CANCEL and an app.comment.ActionRunnable with id 1.
                            if (annotationController.secondaryGesture == null && annotationController.primaryGesture == null && annotationController.cancelReason == null) {
                                annotationController.clearActiveTool();
                                annotationController.submitComment();
                            } else {
                                annotationController.finishTool(DismissReason.CANCEL, new app.comment.ActionRunnable(annotationController, 1));
                            }
                        } else {
                            DocumentCallbacks callback = (DocumentCallbacks) host3;
                            callback.showViewMode();
                            annotationController.removeHint();
                            // These runnables are app.comment.ActionRunnable, not the imported
                            // app.pdf.editor.ActionRunnable. COMMENTS and STAMP run at once when
                            // secondaryGesture and cancelReason are null; every other tool also
                            // needs primaryGesture to be null. Otherwise the runnable goes to
                            // finishTool with COMMIT.
                            switch (tool3) {
                                case COMMENTS:
                                    app.comment.ActionRunnable action11 = new app.comment.ActionRunnable(annotationController, 2);
                                    if (annotationController.secondaryGesture == null && annotationController.cancelReason == null) {
                                        action11.run();
                                    } else {
                                        annotationController.finishTool(DismissReason.COMMIT, action11);
                                    }
                                    break;
                                case STAMP:
                                    app.comment.ActionRunnable action12 = new app.comment.ActionRunnable(annotationController, 3);
                                    if (annotationController.secondaryGesture == null && annotationController.cancelReason == null) {
                                        action12.run();
                                    } else {
                                        annotationController.finishTool(DismissReason.COMMIT, action12);
                                    }
                                    break;
                                default:
                                    app.comment.ActionRunnable action13 = new app.comment.ActionRunnable(annotationController, 4);
                                    if (annotationController.secondaryGesture == null && annotationController.primaryGesture == null && annotationController.cancelReason == null) {
                                        action13.run();
                                    } else {
                                        annotationController.finishTool(DismissReason.COMMIT, action13);
                                    }
                            }
                        }
                    }
                }
                break;
            }
            // Crop shape picker, reached by any id not listed above. A null shape falls back to
            // RECT, and nothing happens without a listener or an active ShapeState.
            default: {
                ShapeTarget shapeTarget = ((CropPanel) target).listener;
                if (shapeTarget != null) {
                    ShapeType shapeType = (ShapeType) argument;
                    CropController cropController = (CropController) shapeTarget;
                    ShapeState shapeState = cropController.session;
                    if (shapeState != null) {
                        ShapeType targetType = shapeType != null ? shapeType : ShapeType.RECT;
                        RectF bounds = shapeState.current.bounds;
                        // CIRCLE squares the bounds through ActivityUtils.toSquare. Other shapes
                        // copy the bounds into a new RectF, so the new spec does not share the old
                        // spec's bounds object.
                        RectF transformedBounds = targetType == ShapeType.CIRCLE ? ActivityUtils.toSquare(bounds) : new RectF(bounds);
                        // The matrix is rebuilt for the new bounds from the current spec's matrix
                        // before the spec is replaced.
                        Matrix matrix = ActivityUtils.matrixFor(transformedBounds, shapeState.current.matrix);
                        ShapeSpec spec = shapeState.current;
                        // Only type, bounds and matrix change; star ratio, round ratio and side
                        // count carry over from the old spec.
                        shapeState.current = ShapeSpec.create(targetType, transformedBounds, matrix, spec.starRatio, spec.roundRatio, spec.sides);
                        // The screen frame is recomputed first, then the overlay is invalidated
                        // and the panel controls are refreshed.
                        cropController.updateScreenFrame();
                        cropController.overlay.invalidate();
                        cropController.panel.refreshControls();
                    }
                }
            }
        }
    }
}
