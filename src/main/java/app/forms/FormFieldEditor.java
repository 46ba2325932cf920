/*
 * Runs an on-page form-field editor as a state machine. Pointer events place new fields, move or
 * resize the selected one, or pick a toolbar action, and each finished gesture becomes an
 * asynchronous request to the host PdfPageView's task runner or a dialog. The visible state is an
 * immutable ViewAnimationGroup in state: its animators hold a DragState, interpolator a FieldType,
 * updateListener the selected FormField, listener the bounds, plus a started flag and an id taken
 * from sequence. Every change replaces that snapshot and invalidates the overlay. Before a request
 * goes out, the state to return to is saved with the request in pendingRequest, so completeRequest
 * or onRequestFailed can later apply or undo it. setPageSize must run first, because onPointerDown
 * rejects touches while pageIndex is negative or the page size is zero.
 */
package app.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.dispatch.DelegateHandler;
import forms.PageRequest;
import app.dispatch.TaskDispatcher;
import app.geometry.PageGeometry;
import app.handlers.MultiCallbackHolder;
import app.pdf.editor.ChromeLayoutManager;
import app.pdf.editor.DialogDismissListener;
import app.pdf.editor.DocumentAccess;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.DocumentTaskCallback;
import app.pdf.editor.FormActionListener;
import app.pdf.editor.FormFailureHandler;
import app.pdf.editor.FormChangeListener;
import app.pdf.editor.PdfDecorMarker;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.ReadingLayoutHost;
import app.pdf.editor.DigitalSignatureFieldClickListener;
import app.pdf.editor.SignatureTaskParams;
import app.privacy.ActivityUtils;
import app.sheet.SheetController;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import app.task.TaskKey;
import app.task.TaskRunner;
import pdf.editor.engine.PageTask;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FormFieldEditor {

    /**
     * Distance in page units the pointer must travel from its down point before a press counts as
     * a drag; the constructor keeps it finite and non-negative.
     */
    public final float touchSlop;
    public final PageGeometry geometry;
    /**
     * Supplies the current page index through page and, through payload, the list of FormField
     * objects that onPointerDown hit-tests in order.
     */
    public final PageRequest snapshots;
    /**
     * Its target is cast to PdfPageView wherever the editor needs the task runner, the form
     * controller or an overlay redraw; the constructor does not null-check it.
     */
    public final DelegateHandler host;

    /**
     * Starts idle with no field, no bounds and id 0; every later value is a fresh snapshot, never
     * a mutation of this one.
     */
    public ViewAnimationGroup state = new ViewAnimationGroup(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, 0L);
    /**
     * The only request whose reply may still change the state; matchesRequest compares it with
     * equals, and clearPending drops it so later replies for it are ignored.
     */
    public TaskKey pendingRequest;
    /**
     * State to restore if the pending request fails or reports no change; it carries the id the
     * request was issued under.
     */
    public ViewAnimationGroup previousState;
    /**
     * Bounds sent with the pending request, kept as a fallback when a BOUNDS reply comes back
     * without a matching field.
     */
    public FormFieldBounds previousBounds;
    /**
     * Id counter shared by state snapshots and requests; matchesRequest rejects a reply whose id
     * differs, so any bump after dispatch makes an outstanding reply stale.
     */
    public long sequence;
    /**
     * Stays -1 until setPageSize copies the snapshot page, and onPointerDown refuses all touches
     * until then.
     */
    public int pageIndex = -1;
    public float pageWidth;
    public float pageHeight;
    /**
     * Page coordinates at pointer down, used only for the touch-slop distance test.
     */
    public float downX;
    public float downY;
    /**
     * Raw coordinates at pointer down, used as the drag origin, as the tap position for placement,
     * and in the same space as field bounds for hit-testing.
     */
    public float startX;
    public float startY;
    /**
     * True from a pointer down that engaged a field or placement until the gesture ends; while
     * false, move and up events return false.
     */
    public boolean active;
    /**
     * Set once a toolbar press is dragged past the slop, so the rest of that gesture is ignored
     * and lifting does not run the action.
     */
    public boolean dismissed;
    /**
     * The state as it was at pointer down, restored when a gesture is cancelled or ends as a tap.
     */
    public ViewAnimationGroup pendingState;
    public FormAction pendingAction = FormAction.NONE;
    public ResizeHandle resizeHandle = ResizeHandle.NONE;
    /**
     * Field the current gesture acts on, and its bounds at pointer down; the drag deltas are
     * applied to these start bounds.
     */
    public FormField selectedField;
    public FormFieldBounds selectedBounds;

    /**
     * A NaN or infinite slop becomes 0 and a negative one is clamped to 0, so -3 gives 0 and 12
     * stays 12; geometry and snapshots throw NullPointerException with their parameter name when
     * null.
     */
    public FormFieldEditor(float touchSlop, PageGeometry geometry, PageRequest snapshots, DelegateHandler host) {
        float slop = touchSlop;
        if (Float.isNaN(slop) || Float.isInfinite(slop)) {
            slop = 0f;
        }
        this.touchSlop = Math.max(0f, slop);
        this.geometry = Objects.requireNonNull(geometry, "geometry");
        this.snapshots = Objects.requireNonNull(snapshots, "snapshots");
        this.host = host;
    }

    /**
     * Identity match first, so two nulls count as the same; a null first field never matches a
     * non-null second one, and otherwise FormField.isSameField decides.
     */
    public static boolean isSameField(FormField first, FormField second) {
        if (first == second) {
            return true;
        }
        if (first == null || !first.isSameField(second)) {
            return false;
        }
        return true;
    }

    /**
     * Stricter than isSameField: besides identity, it compares type, bounds, name, value, default
     * value, option array contents, the read-only, required and multiline flags, max length and
     * appearance. completeRequest uses it to decide whether a result warrants a new id.
     */
    public static boolean isSameSnapshot(FormField first, FormField second) {
        if (first == second) {
            return true;
        }
        if (first == null || !first.isSameField(second)) {
            return false;
        }
        if (first.type != second.type) {
            return false;
        }
        if (!Objects.equals(first.bounds, second.bounds)) {
            return false;
        }
        if (!Objects.equals(first.name, second.name)) {
            return false;
        }
        if (!Objects.equals(first.value, second.value)) {
            return false;
        }
        if (!Objects.equals(first.defaultValue, second.defaultValue)) {
            return false;
        }
        if (!Arrays.equals(first.getOptions(), second.getOptions())) {
            return false;
        }
        if (first.readOnly != second.readOnly) {
            return false;
        }
        if (first.required != second.required) {
            return false;
        }
        if (first.multiline != second.multiline) {
            return false;
        }
        if (first.maxLength != second.maxLength) {
            return false;
        }
        return first.hasAppearance == second.hasAppearance;
    }

    /**
     * Accepts only TEXT, CHECKBOX, RADIO and CHOICE and throws for any other type. It drops both
     * the gesture and any pending request, so a reply to an earlier request no longer applies,
     * then enters ADDING with a bumped id so the next pointer down starts placement.
     */
    public final void beginCreate(FieldType fieldType) {
        if (fieldType != FieldType.TEXT
                && fieldType != FieldType.CHECKBOX
                && fieldType != FieldType.RADIO
                && fieldType != FieldType.CHOICE) {
            throw new IllegalArgumentException("Unsupported creation type: " + fieldType);
        }
        resetState();
        clearPending();
        setState(DragState.ADDING, fieldType, null, null, false, true);
    }

    /**
     * Starts an edit request for target. It saves engaged as the state to return to, records the
     * request, shows TRANSIENT_ACTION, and then submits or opens a dialog according to action.
     * mutate records whether the request went out or a dialog now owns its completion; when it did
     * not and the request is still pending, the saved state is restored and an error is shown.
     */
    public final void dispatchAction(EditAction action, FormField target, FormFieldBounds bounds, ViewAnimationGroup engaged) {
        resetState();
        // The increment makes both the saved snapshot and the request carry the new id, and a
        // reply is accepted only while sequence still equals it.
        long newId = sequence += 1L;
        DragState engagedState = (DragState) engaged.animators;
        FieldType engagedType = (FieldType) engaged.interpolator;
        FormField engagedField = (FormField) engaged.updateListener;
        FormFieldBounds engagedBounds = (FormFieldBounds) engaged.listener;
        boolean engagedStarted = engaged.started;
        previousState = new ViewAnimationGroup(engagedState, engagedType, engagedField, engagedBounds, engagedStarted, newId);
        previousBounds = bounds;
        long requestId = sequence;
        int pageNumber = pageIndex;
        int documentIndex = target.index;
        String defaultValue = target.defaultValue;
        String value = target.value;
        FieldType fieldType = target.type;
        // The request carries the field's index so matchesRequest and completeRequest can check
        // the reply against the selected field through generation.
        TaskKey request = new TaskKey(requestId, pageNumber, documentIndex, action);
        pendingRequest = request;
        // BOUNDS passes the dragged bounds and shows them during the request; FILL, DETAILS and
        // DELETE pass null, so the field keeps the bounds it had when selected.
        FormFieldBounds visualBounds = bounds != null ? bounds : (FormFieldBounds) previousState.listener;
        DragState visualState = DragState.TRANSIENT_ACTION;
        FieldType creationType = FieldType.UNSUPPORTED;
        long updateId = sequence;
        // The transient state uses the request's id and holds target, which is what matchesRequest
        // requires before it applies a reply.
        state = new ViewAnimationGroup(visualState, creationType, target, visualBounds, false, updateId);
        boolean mutate = false;
        if (action == EditAction.BOUNDS) {
            TaskRunner actions = ((PdfPageView) host.target).formActionDispatcher;
            if (actions != null) {
                // submit's return value decides mutate; the TaskDispatcher carries the new bounds
                // to the engine.
                mutate = actions.submit(request, new TaskDispatcher(14, host, request, bounds), new FormFailureHandler(host, 3));
            }
        } else if (action == EditAction.FILL) {
            PdfPageView view = (PdfPageView) host.target;
            // A read-only field, or one whose type is UNSUPPORTED, skips every dialog and is
            // completed at once as unsuccessful and unchanged through the view's form controller.
            if (!target.readOnly && fieldType != creationType) {
                // Toggles need no input, so the request is submitted directly and submit's result
                // becomes mutate.
                if (fieldType == FieldType.CHECKBOX || fieldType == FieldType.RADIO) {
                    TaskRunner actions = view.formActionDispatcher;
                    if (actions == null) {
                        mutate = false;
                    } else {
                        mutate = actions.submit(request, new FormActionListener(host, request, 1), new FormFailureHandler(host, 2));
                    }
                } else {
                    TaskRunner actions = view.formActionDispatcher;
                    Context context = view.context;
                    // With no task runner, mutate stays false and the failure path at the end
                    // restores the saved state.
                    if (actions != null) {
                        if (fieldType == FieldType.TEXT) {
                            DocumentEngine engine = view.pdfEngine;
                            TaggedDispatcher completion = new TaggedDispatcher(view, 9);
                            Activity activity = ActivityUtils.findActivity(context);
                            // Without a hosting Activity no sheet can be shown, so the request is
                            // reported as failed through the view's form controller; mutate still
                            // becomes true below, because that failure report owns the outcome.
                            if (activity == null) {
                                view.formController.onRequestFailed(request);
                            } else {
                                // The flags and one-element arrays are shared by the callback, the
                                // sheet and the dismissal callback; the arrays are filled only
                                // after those objects exist, since each needs the others.
                                AtomicBoolean cancelled = new AtomicBoolean();
                                AtomicBoolean settled = new AtomicBoolean();
                                AtomicBoolean launchFailed = new AtomicBoolean();
                                AtomicBoolean launching = new AtomicBoolean(true);
                                SheetController[] holder = new SheetController[1];
                                ValueFormSheet[] forms = new ValueFormSheet[1];
                                DialogSession[] sessions = new DialogSession[1];
                                String dialogTitle = ActivityUtils.titleFor(activity, target, R.string.chrome_form_fill_text_field);
                                String title = target.value;
                                boolean condition = target.required;
                                boolean inline2 = target.multiline;
                                SignatureTaskParams callback = new SignatureTaskParams(
                                        forms,
                                        holder,
                                        target,
                                        launchFailed,
                                        cancelled,
                                        launching,
                                        completion,
                                        request,
                                        sessions,
                                        actions,
                                        engine,
                                        activity);
                                ValueFormSheet dialogSheet = new ValueFormSheet(activity, dialogTitle, title, condition, inline2, callback);
                                forms[0] = dialogSheet;
                                // The sheet is shown and its controller stored in the holder the
                                // callback already references; the dismissal callback gets the
                                // launch and cancel flags and the request so it can settle the
                                // request when the sheet closes.
                                SheetController shown = holder[0] = ActivityUtils.showSheet(activity, dialogSheet, true, new DocumentTaskCallback(launching, cancelled, settled, request, completion, 2));
                                sessions[0] = new DialogSession(dialogSheet, shown);
                                View field = dialogSheet.valueField;
                                // Focuses the value input and asks the input method manager
                                // ("input_method" is the input method service) for the soft
                                // keyboard; a missing manager simply skips the keyboard.
                                field.requestFocus();
                                InputMethodManager manager = (InputMethodManager) dialogSheet.getContext().getSystemService("input_method");
                                if (manager != null) {
                                    manager.showSoftInput(field, 0);
                                }
                            }
                        } else if (fieldType == FieldType.CHOICE || fieldType == FieldType.LIST) {
                            DocumentEngine engine = view.pdfEngine;
                            TaggedDispatcher completion = new TaggedDispatcher(view, 9);
                            Activity activity = ActivityUtils.findActivity(context);
                            if (activity == null) {
                                view.formController.onRequestFailed(request);
                            } else {
                                String[] options = target.getOptions();
                                // A choice field with no options cannot be filled, so a toast
                                // explains it and the request is reported as failed instead of
                                // opening an empty list.
                                if (options.length == 0) {
                                    Toast.makeText(activity, R.string.chrome_form_no_choices, Toast.LENGTH_SHORT).show();
                                    view.formController.onRequestFailed(request);
                                } else {
                                    AtomicBoolean cancelled = new AtomicBoolean();
                                    AtomicBoolean settled = new AtomicBoolean();
                                    AtomicBoolean launchFailed = new AtomicBoolean();
                                    AtomicBoolean launching = new AtomicBoolean(true);
                                    SheetController[] holder = new SheetController[1];
                                    ChoiceFormSheet[] forms = new ChoiceFormSheet[1];
                                    DialogSession[] sessionHolder = new DialogSession[1];
                                    String dialogTitle = ActivityUtils.titleFor(activity, target, R.string.chrome_form_choose_value);
                                    String selectedValue = target.value;
                                    SignatureTaskParams callback = new SignatureTaskParams(
                                            forms,
                                            holder,
                                            target,
                                            launchFailed,
                                            cancelled,
                                            launching,
                                            completion,
                                            request,
                                            sessionHolder,
                                            actions,
                                            engine,
                                            activity);
                                    ChoiceFormSheet dialogSheet = new ChoiceFormSheet(activity, dialogTitle, options, selectedValue, callback);
                                    forms[0] = dialogSheet;
                                    SheetController shown = holder[0] = ActivityUtils.showSheet(activity, dialogSheet, false, new DocumentTaskCallback(launching, cancelled, settled, request, completion, 0));
                                    sessionHolder[0] = new DialogSession(dialogSheet, shown);
                                }
                            }
                        } else if (fieldType == FieldType.SIGNATURE) {
                            // A field with an appearance is treated as already signed, so the
                            // one-item menu offers clearing instead of digital signing.
                            boolean clearable = target.hasAppearance;
                            String firstLabel = clearable ? "Clear signature" : "Digital signature (.p12/.pfx)";
                            AtomicBoolean cancelled = new AtomicBoolean();
                            AtomicBoolean settled = new AtomicBoolean();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String defaultTitle = clearable ? "Signed field" : "Signature field";
                            // The title prefers the field value, then the default value, then a
                            // generic title; for example an empty value with default "Sig" gives
                            // "Sig".
                            String title = defaultValue;
                            if (value.length() > 0) {
                                title = value;
                            } else if (title.length() <= 0) {
                                title = defaultTitle;
                            }
                            Dialog menu = builder.setTitle(title)
                                    .setItems(new String[]{firstLabel}, new DigitalSignatureFieldClickListener(view, cancelled, clearable, request, target))
                                    .setNegativeButton(android.R.string.cancel, null).create();
                            // The dismissal listener shares the cancelled and settled flags with
                            // the click listener, so closing the menu and picking its item settle
                            // the request through one path.
                            menu.setOnDismissListener(new DialogDismissListener(0, cancelled, view, settled, request));
                            menu.show();
                        } else {
                            // Any other fillable type has no editor here and completes as
                            // unsuccessful and unchanged.
                            view.formController.completeRequest(request, false, false, null);
                        }
                        // Reached for every dialog path, including those that reported failure,
                        // because the request has already been handed off or answered.
                        mutate = true;
                    }
                }
            } else {
                view.formController.completeRequest(request, false, false, null);
                mutate = true;
            }
        } else if (action == EditAction.DETAILS) {
            PdfPageView view = (PdfPageView) host.target;
            TaskRunner actions = view.formActionDispatcher;
            if (actions == null) {
                mutate = false;
            } else {
                Context context = view.context;
                DocumentEngine engine = view.pdfEngine;
                TaggedDispatcher completion = new TaggedDispatcher(view, 9);
                Activity activity = ActivityUtils.findActivity(context);
                if (activity == null) {
                    view.formController.onRequestFailed(request);
                } else {
                    String name = target.name;
                    // Gathers the field's properties for the sheet; the visibility flags choose
                    // which sections the sheet shows, for example a CHECKBOX shows only the
                    // checked section and a LIST only the options.
                    FieldProperties props = new FieldProperties();
                    props.label = "";
                    props.options = "";
                    props.defaultValue = defaultValue;
                    props.value = value;
                    props.label = fieldType == FieldType.TEXT ? name : "";
                    props.options = ActivityUtils.joinOptions(target.getOptions());
                    props.name = ActivityUtils.describeValue(name);
                    props.readOnly = target.readOnly;
                    props.required = target.required;
                    props.multiline = target.multiline;
                    props.valueVisible = fieldType == FieldType.TEXT;
                    props.checkedVisible = fieldType == FieldType.CHECKBOX || fieldType == FieldType.RADIO;
                    props.optionsVisible = fieldType == FieldType.CHOICE || fieldType == FieldType.LIST;
                    props.multilineVisible = fieldType == FieldType.TEXT;
                    AtomicBoolean cancelled = new AtomicBoolean();
                    AtomicBoolean settled = new AtomicBoolean();
                    AtomicBoolean launchFailed = new AtomicBoolean();
                    AtomicBoolean launching = new AtomicBoolean(true);
                    SheetController[] holder = new SheetController[1];
                    PropertiesFormSheet[] forms = new PropertiesFormSheet[1];
                    DialogSession[] sessionHolder = new DialogSession[1];
                    String title = ActivityUtils.titleFor(activity, target, R.string.chrome_form_sheet_props_title);
                    SignatureTaskParams callback = new SignatureTaskParams(
                            forms,
                            holder,
                            target,
                            launchFailed,
                            cancelled,
                            launching,
                            completion,
                            request,
                            sessionHolder,
                            actions,
                            engine,
                            activity);
                    PropertiesFormSheet dialogSheet = new PropertiesFormSheet(activity, title, props, callback);
                    forms[0] = dialogSheet;
                    // Shown like the text sheet, with its own dismissal mode; mutate is set true
                    // even when no Activity was found, since that case was already reported as
                    // failed.
                    SheetController shown = holder[0] = ActivityUtils.showSheet(activity, dialogSheet, true, new DocumentTaskCallback(launching, cancelled, settled, request, completion, 1));
                    sessionHolder[0] = new DialogSession(dialogSheet, shown);
                }
                mutate = true;
            }
        } else if (action == EditAction.DELETE) {
            TaskRunner actions = ((PdfPageView) host.target).formActionDispatcher;
            if (actions == null) {
                mutate = false;
            } else {
                // Deletion needs no input and is submitted directly; submit's result becomes
                // mutate.
                mutate = actions.submit(request, new FormActionListener(host, request, 0), new FormFailureHandler(host, 0));
            }
        } else {
            // Any other action, CREATE included, is not handled here and falls into the failure
            // path.
            mutate = false;
        }
        // Undo happens only while this request is still pending; if pendingRequest was cleared or
        // replaced during submit or the dialog setup, its outcome is left alone.
        if (!mutate) {
            if (request.equals(pendingRequest)) {
                ViewAnimationGroup previous = previousState;
                clearPending();
                host.showFormError(request.kind);
                restoreState(previous);
                return;
            }
        } else if (request.equals(pendingRequest) && (DragState) state.animators == visualState) {
            ((PdfPageView) host.target).invalidateOverlay();
        }
    }

    /**
     * Forgets the request and the saved state together, so matchesRequest rejects any later reply
     * and nothing remains to restore.
     */
    public final void clearPending() {
        pendingRequest = null;
        previousState = null;
        previousBounds = null;
    }

    /**
     * Clears only per-gesture fields; state, sequence and any pending request are left untouched.
     */
    public final void resetState() {
        active = false;
        dismissed = false;
        pendingAction = FormAction.NONE;
        resizeHandle = ResizeHandle.NONE;
        selectedField = null;
        selectedBounds = null;
        pendingState = null;
    }

    /**
     * Unlike beginCreate, an unsupported type or null bounds returns silently. The saved state is
     * ADDING with this type, so a failed or unchanged create puts the user back in placement mode.
     * The request's field index is 0, which is what matchesRequest requires of a CREATE reply,
     * which is not field-specific.
     */
    public final void beginAddField(FieldType fieldType, FormFieldBounds requested) {
        if (fieldType != FieldType.TEXT
                && fieldType != FieldType.CHECKBOX
                && fieldType != FieldType.RADIO
                && fieldType != FieldType.CHOICE) {
            return;
        }
        if (requested == null) {
            return;
        }
        resetState();
        long newId = sequence += 1L;
        previousState = new ViewAnimationGroup(DragState.ADDING, fieldType, null, null, false, newId);
        previousBounds = requested;
        TaskKey request = new TaskKey(sequence, pageIndex, 0, EditAction.CREATE);
        pendingRequest = request;
        DragState visualState = DragState.TRANSIENT_ACTION;
        long stateId = sequence;
        // While the create is in flight the overlay shows the requested box with no field
        // attached.
        state = new ViewAnimationGroup(visualState, fieldType, null, requested, false, stateId);
        TaskRunner actions = ((PdfPageView) host.target).formActionDispatcher;
        boolean mutate;
        if (actions == null) {
            mutate = false;
        } else {
            // The task carries the type and bounds for the engine; with no task runner, mutate
            // stays false and placement mode is restored with an error.
            PageTask task = new PageTask(6, host, request, fieldType, requested);
            mutate = actions.submit(request, task, new FormFailureHandler(host, 1));
        }
        if (!mutate) {
            if (request.equals(pendingRequest)) {
                ViewAnimationGroup previous = previousState;
                clearPending();
                host.showFormError(request.kind);
                restoreState(previous);
                return;
            }
        } else if (request.equals(pendingRequest) && (DragState) state.animators == visualState) {
            ((PdfPageView) host.target).invalidateOverlay();
        }
    }

    /**
     * Abandons any gesture and pending request and returns to idle with a new id, which also makes
     * any outstanding reply stale.
     */
    public final void cancelSelection() {
        resetState();
        clearPending();
        setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
    }

    /**
     * A reply applies only if it equals the pending request, has the expected kind, was issued
     * under the current id and page, and the editor still shows TRANSIENT_ACTION. Field-specific
     * replies also need the shown field on that page with the same index, and other replies need
     * index 0.
     */
    public final boolean matchesRequest(TaskKey request, EditAction action, boolean fieldSpecific) {
        if (request == null) {
            return false;
        }
        int fieldIndex = request.generation;
        if (pendingRequest == null || !pendingRequest.equals(request)) {
            return false;
        }
        if (request.kind != action) {
            return false;
        }
        // Any id bump since dispatch, such as a new selection or a page change, makes an otherwise
        // identical reply stale.
        if (request.id != sequence) {
            return false;
        }
        if (request.pageNumber != pageIndex) {
            return false;
        }
        // A new gesture that moved the state away from TRANSIENT_ACTION also drops the reply.
        if ((DragState) state.animators != DragState.TRANSIENT_ACTION) {
            return false;
        }
        if (fieldSpecific) {
            FormField selected = (FormField) state.updateListener;
            if (selected == null) {
                return false;
            }
            if (selected.pageIndex != request.pageNumber) {
                return false;
            }
            return selected.index == fieldIndex;
        }
        if (fieldIndex != 0) {
            return false;
        }
        return true;
    }

    /**
     * Turns a toolbar action on the selected field into an edit request. A null action counts as
     * NONE, and nothing happens without a selected field.
     */
    public final void applyAction(FormAction requested) {
        FormAction selectedAction = requested == null ? FormAction.NONE : requested;
        FormField selected = (FormField) state.updateListener;
        if (selectedAction == FormAction.NONE || selected == null) {
            return;
        }
        // Read-only or non-fillable fields cannot be filled in.
        if (selectedAction == FormAction.FILL && (selected.readOnly || !selected.type.canFill())) {
            // The error is reported as a FILL failure and the state and selection stay as they
            // are.
            host.showFormError(EditAction.FILL);
            return;
        }
        EditAction action;
        if (selectedAction == FormAction.FILL) {
            action = EditAction.FILL;
        } else if (selectedAction == FormAction.DETAILS) {
            action = EditAction.DETAILS;
        } else if (selectedAction == FormAction.DELETE) {
            action = EditAction.DELETE;
        } else {
            // Action values other than FILL, DETAILS and DELETE are ignored.
            return;
        }
        FormFieldBounds currentBounds = (FormFieldBounds) state.listener;
        // Uses the bounds on screen, which may differ from the stored ones, and falls back to the
        // field's stored bounds.
        FormFieldBounds target = currentBounds == null ? selected.bounds : currentBounds;
        FieldType creationType = FieldType.UNSUPPORTED;
        long currentId = sequence;
        ViewAnimationGroup engaged = new ViewAnimationGroup(DragState.FILL_SELECTED, creationType, selected, target, true, currentId);
        // Passing null bounds makes dispatchAction show the engaged bounds during the request.
        dispatchAction(action, selected, null, engaged);
    }

    /**
     * Applies an engine or dialog outcome. Any successful change first marks the document dirty,
     * even when the reply turns out stale. Returns true when the reply matched the pending request
     * and was applied, false otherwise.
     */
    public final boolean completeRequest(TaskKey request, boolean success, boolean changed, FormField updated) {
        if (request != null) {
            if (success) {
                if (changed) {
                    FormChangeListener receiver = ((PdfPageView) host.target).formChangeListener;
                    if (receiver != null) {
                        // Only a PdfDecorMarker receiver is reached, through its DocumentAccess
                        // activity.
                        PdfDecorMarker notifier = receiver instanceof PdfDecorMarker ? (PdfDecorMarker) receiver : null;
                        if (notifier != null) {
                            DocumentActivity listener = ((DocumentAccess) notifier).activity;
                            int formMode = DocumentActivity.DEFAULT_FLAG;
                            // Records a recovery point tagged "form", flags unsaved changes and
                            // refreshes the layout and the activity chrome so the change is
                            // visible.
                            listener.markRecovery("form");
                            listener.unsavedChanges.dirty = true;
                            ChromeLayoutManager chromeLayout = listener.chrome;
                            if (chromeLayout != null) {
                                chromeLayout.refreshLayout();
                            }
                            listener.refreshChrome();
                        }
                    }
                }
            }
        }
        EditAction action = request != null ? request.kind : null;
        // fieldSpecific is true for every kind except CREATE, so state must still hold a field for
        // the outcome to be applied.
        if (action != null && matchesRequest(request, action, action != EditAction.CREATE)) {
            // Both saved values are read before clearPending erases them.
            ViewAnimationGroup previous = previousState;
            FormFieldBounds fallbackBounds = previousBounds;
            clearPending();
            // A failed request shows an error for its kind and returns to the state from before
            // the action.
            if (!success) {
                host.showFormError(action);
                restoreState(previous);
                return true;
            }
            // A successful request that changed nothing quietly returns to the saved state.
            if (!changed) {
                restoreState(previous);
                return true;
            }
            // After a delete no field is left to select, so the editor goes idle with a new id.
            if (action == EditAction.DELETE) {
                setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
                return true;
            }
            // The engine's field is used only when its page matches the request, and its index too
            // unless a field was created. Otherwise the field from before the action stays selected.
            boolean updatedMatches = updated != null && updated.pageIndex == request.pageNumber
                    && (action == EditAction.CREATE || updated.index == request.generation);
            FormField current;
            if (updatedMatches) {
                current = updated;
            } else {
                current = previous != null ? (FormField) previous.updateListener : null;
            }
            // With no field from the engine or from before the action, the editor goes idle.
            if (current == null) {
                setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
                return true;
            }
            // A bounds change keeps the dragged bounds unless the engine reported the updated field.
            FormFieldBounds target = fallbackBounds;
            // For example, a field dragged to (10,10,110,40) whose reply has no matching field
            // stays at (10,10,110,40); with a matching field, the engine's bounds win.
            if (action != EditAction.BOUNDS || updatedMatches || fallbackBounds == null) {
                target = current.bounds;
            }
            // The id is bumped only when the field's snapshot or its bounds differ from before, so
            // a reply that reproduces the old selection keeps its id.
            boolean bump = previous == null
                    || !isSameSnapshot((FormField) previous.updateListener, current)
                    || !Objects.equals((FormFieldBounds) previous.listener, target);
            setState(DragState.FILL_SELECTED, FieldType.UNSUPPORTED, current, target, true, bump);
            return true;
        }
        // A reply that equals the pending request but fails the other checks still clears it, so
        // the saved state is dropped without being restored.
        if (request != null && request.equals(pendingRequest)) {
            clearPending();
        }
        return false;
    }

    /**
     * A non-finite or non-positive dimension is stored as 0, which makes onPointerDown reject
     * touches. It then adopts the snapshot page and resets to idle with a new id, which also makes
     * replies from the previous page stale.
     */
    public final void setPageSize(float width, float height) {
        float nextWidth;
        float nextHeight;
        if (Float.isNaN(width) || Float.isInfinite(width) || width <= 0f) {
            nextWidth = 0f;
        } else {
            nextWidth = width;
        }
        pageWidth = nextWidth;
        if (Float.isNaN(height) || Float.isInfinite(height) || height <= 0f) {
            nextHeight = 0f;
        } else {
            nextHeight = height;
        }
        pageHeight = nextHeight;
        pageIndex = snapshots.page;
        resetState();
        clearPending();
        setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
    }

    /**
     * Ends an unfinished gesture by restoring the state from pointer down, unless the gesture was
     * already dismissed, which restored it; onPointerDown calls it when a new press arrives while
     * one is active.
     */
    public final void commitPending() {
        if (!active) {
            return;
        }
        if (!dismissed) {
            restoreState(pendingState);
        }
        resetState();
    }

    /**
     * Decides what a press engages. With a toolbar action or resize handle, it reuses the selected
     * field; otherwise it hit-tests at the raw point. It engages when in ADDING mode or when a
     * field is found and enters POINTER_PENDING without a new id. Otherwise it deselects, bumping
     * the id if a field was shown. Returns true only when engaged.
     */
    public final boolean onPointerDown(float pageX, float pageY, float rawX, float rawY, FormAction action, ResizeHandle handle) {
        if (pageIndex < 0) {
            return false;
        }
        if (pageWidth <= 0f) {
            return false;
        }
        if (pageHeight <= 0f) {
            return false;
        }
        if (active) {
            commitPending();
        }
        downX = pageX;
        downY = pageY;
        startX = rawX;
        startY = rawY;
        FormAction chosenAction = action != null ? action : FormAction.NONE;
        pendingAction = chosenAction;
        ResizeHandle selectedHandle = handle != null ? handle : ResizeHandle.NONE;
        resizeHandle = selectedHandle;
        ViewAnimationGroup current = state;
        pendingState = current;
        FormField stateField = (FormField) current.updateListener;
        if (chosenAction != FormAction.NONE && stateField != null) {
            this.selectedField = stateField;
        } else if (selectedHandle != ResizeHandle.NONE && stateField != null) {
            this.selectedField = stateField;
        } else {
            // Hit-test from the topmost field down.
            List fields = (List) snapshots.payload;
            // Edges count as inside, and the scan stops at the first field that contains the
            // point, so the later list entry wins where fields overlap.
            FormField candidate = null;
            for (int i = fields.size() - 1; i >= 0; i--) {
                FormField field = (FormField) fields.get(i);
                FormFieldBounds fieldBounds = field.bounds;
                if (rawX >= fieldBounds.left && rawX <= fieldBounds.right
                        && rawY >= fieldBounds.top && rawY <= fieldBounds.bottom) {
                    candidate = field;
                    break;
                }
            }
            this.selectedField = candidate;
        }
        ViewAnimationGroup latest = state;
        if ((DragState) latest.animators == DragState.ADDING || this.selectedField != null) {
            active = true;
            dismissed = false;
            FormField hit = this.selectedField;
            FormFieldBounds initialBounds = null;
            if (hit != null) {
                // For the field already shown, the drag starts from its on-screen bounds, which
                // may be an unconfirmed moved box; any other field starts from its stored bounds.
                if (isSameField((FormField) latest.updateListener, hit)) {
                    initialBounds = (FormFieldBounds) state.listener;
                    if (initialBounds == null) {
                        initialBounds = hit.bounds;
                    }
                } else {
                    initialBounds = hit.bounds;
                }
            }
            selectedBounds = initialBounds;
            ViewAnimationGroup snapshot = state;
            // Only the drag state changes, and the id is kept so a reply to a pending request
            // remains valid.
            setState(DragState.POINTER_PENDING,
                    (FieldType) snapshot.interpolator,
                    (FormField) snapshot.updateListener,
                    (FormFieldBounds) snapshot.listener,
                    snapshot.started,
                    false);
            return true;
        }
        // Nothing was hit: the gesture is dropped, and a shown selection is cleared to idle with a
        // new id.
        resetState();
        if ((FormField) state.updateListener != null) {
            clearPending();
            setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
            return false;
        }
        return false;
    }

    /**
     * Returns false only when no gesture is engaged; every engaged move is consumed, even one that
     * changes nothing.
     */
    public final boolean onPointerMove(float pageX, float pageY, float rawX, float rawY) {
        if (!active) {
            return false;
        }
        if (dismissed) {
            return true;
        }
        // For example, with a slop of 8, a move of (6,6) from the down point gives about 8.49,
        // which is past the slop.
        boolean pastSlop = Math.hypot(pageX - downX, pageY - downY) > touchSlop;
        DragState currentState = (DragState) state.animators;
        if (currentState == DragState.POINTER_PENDING && !pastSlop) {
            return true;
        }
        // A toolbar press dragged past the slop is dismissed and the down state restored, so
        // lifting will not run the action.
        if (currentState == DragState.POINTER_PENDING && pendingAction != FormAction.NONE) {
            dismissed = true;
            restoreState(pendingState);
            return true;
        }
        ViewAnimationGroup pending = pendingState;
        // Placement drag: the box grows from the down point toward the pointer, and the room on
        // each axis is the distance from the origin to the page edge in that direction.
        if (pending != null && (DragState) pending.animators == DragState.ADDING) {
            FieldType creationType = (FieldType) pending.interpolator;
            float originX = startX;
            float originY = startY;
            float pageW = pageWidth;
            float pageH = pageHeight;
            float dx = rawX - originX;
            float dy = rawY - originY;
            boolean flipX = dx < 0f;
            boolean flipY = dy < 0f;
            float roomX = flipX ? originX : pageW - originX;
            float roomY = flipY ? originY : pageH - originY;
            float targetWidth;
            float targetHeight;
            if (creationType != FieldType.CHECKBOX && creationType != FieldType.RADIO) {
                if (creationType == FieldType.TEXT) {
                    // The absolute drag distance, the type's minimum and maximum, the page size
                    // and the room go to PageGeometry.mapRange: TEXT 48..480 by 24..240, CHOICE
                    // 64..360 by 24..48, other types 8 with no maximum.
                    targetWidth = PageGeometry.mapRange(Math.abs(dx), 48f, 480f, pageW, roomX);
                    targetHeight = PageGeometry.mapRange(Math.abs(dy), 24f, 240f, pageH, roomY);
                } else if (creationType == FieldType.CHOICE) {
                    targetWidth = PageGeometry.mapRange(Math.abs(dx), 64f, 360f, pageW, roomX);
                    targetHeight = PageGeometry.mapRange(Math.abs(dy), 24f, 48f, pageH, roomY);
                } else {
                    targetWidth = PageGeometry.mapRange(Math.abs(dx), 8f, Float.POSITIVE_INFINITY, pageW, roomX);
                    targetHeight = PageGeometry.mapRange(Math.abs(dy), 8f, Float.POSITIVE_INFINITY, pageH, roomY);
                }
            } else {
                // Toggles stay square.
                float pageLimit = Math.min(Math.max(0f, pageW), Math.max(0f, pageH));
                float roomLimit = Math.min(roomX, roomY);
                targetWidth = PageGeometry.mapRange(Math.max(Math.abs(dx), Math.abs(dy)), 16f, 64f, pageLimit, roomLimit);
                targetHeight = targetWidth;
            }
            // When dragging left or up, the box's left or top edge is placed at the origin minus
            // the size, so the origin stays the fixed corner; for example, dx of -30 makes flipX
            // true.
            FormFieldBounds dragged = PageGeometry.clampedBounds(
                    flipX ? originX - targetWidth : originX,
                    flipY ? originY - targetHeight : originY,
                    targetWidth,
                    targetHeight,
                    pageW,
                    pageH);
            // Placement shows the box with no field and no new id; updateState skips the redraw
            // when the box has not changed.
            updateState(DragState.DRAGGING, (FieldType) this.pendingState.interpolator, null, dragged, false);
            return true;
        }
        FormField field = selectedField;
        if (field == null) {
            return true;
        }
        ResizeHandle handle = resizeHandle;
        // A press without a handle drags the whole field.
        if (handle == ResizeHandle.NONE) {
            handle = ResizeHandle.MOVE;
        }
        FieldType activeType = field.type;
        FormFieldBounds mapped = selectedBounds;
        float dx = rawX - startX;
        float dy = rawY - startY;
        float pageW = pageWidth;
        float pageH = pageHeight;
        // For example, on a 600-wide page a field from 500 to 580 dragged by dx 50 wants left 550,
        // which is clamped to 600 - 80 = 520, giving 520..600; the size never changes.
        if (handle == ResizeHandle.MOVE) {
            float left = mapped.left;
            float top = mapped.top;
            float right = mapped.right;
            float bottom = mapped.bottom;
            float widthLimit = Math.max(0f, Math.max(0f, pageW) - (right - left));
            float heightLimit = Math.max(0f, Math.max(0f, pageH) - (bottom - top));
            float nextLeft = PageGeometry.clampValue(dx + left, 0f, widthLimit);
            float nextTop = PageGeometry.clampValue(dy + top, 0f, heightLimit);
            mapped = new FormFieldBounds(nextLeft, nextTop, mapped.right - left + nextLeft, bottom - top + nextTop);
        } else if ((handle == ResizeHandle.NORTH_WEST
                || handle == ResizeHandle.NORTH_EAST
                || handle == ResizeHandle.SOUTH_WEST
                || handle == ResizeHandle.SOUTH_EAST)
                && (dx != 0f || dy != 0f)) {
            // West handles keep the right edge fixed and move the left; north handles keep the
            // bottom fixed and move the top.
            boolean flipX = handle == ResizeHandle.NORTH_WEST || handle == ResizeHandle.SOUTH_WEST;
            boolean flipY = handle == ResizeHandle.NORTH_WEST || handle == ResizeHandle.NORTH_EAST;
            if (activeType != FieldType.CHECKBOX && activeType != FieldType.RADIO) {
                float maxWidth;
                float minWidth;
                float maxHeight = 240f;
                float minHeight = 24f;
                if (activeType == FieldType.TEXT) {
                    maxWidth = 480f;
                    minWidth = 48f;
                } else if (activeType == FieldType.CHOICE) {
                    maxHeight = 48f;
                    minWidth = 64f;
                    maxWidth = 360f;
                } else {
                    maxHeight = Float.POSITIVE_INFINITY;
                    maxWidth = Float.POSITIVE_INFINITY;
                    minWidth = 8f;
                    minHeight = 8f;
                }
                float right = mapped.right;
                float bottom = mapped.bottom;
                float top = mapped.top;
                float left = mapped.left;
                // A west handle subtracts dx, so dragging it 20 to the left widens the field by
                // 20.
                float desiredWidth = right - left + (flipX ? -dx : dx);
                float desiredHeight = bottom - top + (flipY ? -dy : dy);
                // Room runs from the fixed edge to the page edge in the growth direction: for a
                // west handle that is right, the distance to 0.
                float roomX = flipX ? right : Math.max(0f, pageW) - left;
                float roomY = flipY ? bottom : Math.max(0f, pageH) - top;
                // Never force a field that is already smaller or larger than the limits past its size.
                float currentWidth = mapped.right - left;
                if (currentWidth < minWidth) {
                    minWidth = currentWidth;
                }
                // The cap is the larger of the type maximum and the current width, limited by
                // room; for example a TEXT field from 200 to 300 on a 350-wide page dragged east
                // by 100 wants 200, and the cap is min(480, 150) = 150.
                float widthCap = Math.min(currentWidth > maxWidth ? currentWidth : maxWidth, Math.max(0f, roomX));
                float nextWidth;
                // When the field sits too close to the page edge for the minimum, it may shrink to
                // the room but never grows.
                if (widthCap < minWidth) {
                    nextWidth = Math.min(currentWidth, Math.max(0f, widthCap));
                } else {
                    nextWidth = PageGeometry.clampValue(desiredWidth, minWidth, widthCap);
                }
                float currentHeight = bottom - top;
                if (currentHeight < minHeight) {
                    minHeight = currentHeight;
                }
                float heightCap = Math.min(currentHeight > maxHeight ? currentHeight : maxHeight, Math.max(0f, roomY));
                float nextHeight;
                if (heightCap < minHeight) {
                    nextHeight = Math.min(currentHeight, Math.max(0f, heightCap));
                } else {
                    nextHeight = PageGeometry.clampValue(desiredHeight, minHeight, heightCap);
                }
                // West and north handles recompute the moving edge from the fixed one after
                // clamping.
                if (flipX) {
                    left = right - nextWidth;
                }
                if (flipY) {
                    top = bottom - nextHeight;
                }
                mapped = new FormFieldBounds(left, top, nextWidth + left, nextHeight + top);
            } else {
                // Toggles resize by the larger axis delta and stay square; for example a
                // south-east drag of (10,4) grows an 18 box to 28, inside 16..64.
                float signedDx = flipX ? -dx : dx;
                float signedDy = flipY ? -dy : dy;
                float desiredDelta = signedDx;
                if (!(Math.abs(dx) >= Math.abs(dy))) {
                    desiredDelta = signedDy;
                }
                float right = mapped.right;
                float left = mapped.left;
                float top = mapped.top;
                float bottom = mapped.bottom;
                float currentSize = Math.max(right - left, bottom - top);
                float minSize = 16f;
                if (currentSize < 16f) {
                    minSize = currentSize;
                }
                // The maximum is 64, or the current size if that is larger, limited by the room on
                // both axes from the fixed corner.
                float maxSize = Math.min(currentSize > 64f ? currentSize : 64f,
                        Math.max(0f,
                        Math.min(flipX ? right : Math.max(0f, pageW) - left,
                        flipY ? bottom : Math.max(0f, pageH) - top)));
                float desiredSize = desiredDelta + currentSize;
                float nextSize;
                if (maxSize < minSize) {
                    nextSize = Math.min(currentSize, Math.max(0f, maxSize));
                } else {
                    nextSize = PageGeometry.clampValue(desiredSize, minSize, maxSize);
                }
                if (flipX) {
                    left = right - nextSize;
                }
                if (flipY) {
                    top = bottom - nextSize;
                }
                mapped = new FormFieldBounds(left, top, left + nextSize, nextSize + top);
            }
        }
        // A new id is taken only when the dragged field is not the one shown, for example a press
        // on another field while one is selected.
        boolean bump = !isSameField((FormField) state.updateListener, this.selectedField);
        updateState(DragState.DRAGGING, FieldType.UNSUPPORTED, this.selectedField, mapped, bump);
        return true;
    }

    /**
     * Finishes a gesture as a drag, a placement, a toolbar tap or a field tap. It returns false
     * only when no gesture was engaged.
     */
    public final boolean onPointerUp(float pageX, float pageY, float rawX, float rawY) {
        if (!active) {
            return false;
        }
        if (dismissed) {
            resetState();
            return true;
        }
        // A press lifted past the slop with no move event in between is still treated as a drag,
        // through a final move at the up point.
        if ((DragState) state.animators == DragState.POINTER_PENDING
                && Math.hypot(pageX - downX, pageY - downY) > touchSlop) {
            onPointerMove(pageX, pageY, rawX, rawY);
        }
        // That final move may have dismissed a toolbar press, which must end here without running
        // its action.
        if (dismissed) {
            resetState();
            return true;
        }
        if ((DragState) state.animators == DragState.DRAGGING) {
            // Applies the up position before committing, so the committed bounds match where the
            // pointer was lifted.
            onPointerMove(pageX, pageY, rawX, rawY);
            ViewAnimationGroup pendingSnapshot = pendingState;
            // A placement drag ends by requesting a field with the dragged box and its creation
            // type.
            if (pendingSnapshot != null && (DragState) pendingSnapshot.animators == DragState.ADDING) {
                FieldType creationType = (FieldType) pendingSnapshot.interpolator;
                FormFieldBounds requestedBounds = (FormFieldBounds) state.listener;
                resetState();
                beginAddField(creationType, requestedBounds);
                return true;
            }
            FormField moved = selectedField;
            FormFieldBounds startBounds = selectedBounds;
            FormFieldBounds committed = (FormFieldBounds) state.listener;
            resetState();
            // The engaged state holds the start bounds, so a failed or unchanged BOUNDS request
            // snaps the field back to where the drag began.
            if (moved != null && startBounds != null && committed != null) {
                long id = sequence;
                ViewAnimationGroup engaged = new ViewAnimationGroup(
                        DragState.FILL_SELECTED,
                        FieldType.UNSUPPORTED,
                        moved,
                        startBounds,
                        true,
                        id
                );
                // A drag that ended where it started restores the selection without sending a
                // request.
                if (startBounds.equals(committed)) {
                    restoreState(engaged);
                    return true;
                }
                dispatchAction(EditAction.BOUNDS, moved, committed, engaged);
            }
            return true;
        }
        // Only presses that never became drags reach here; the gesture fields are read before
        // resetState clears them.
        ViewAnimationGroup toolState = pendingState;
        FormAction toolAction = pendingAction;
        FormField selectedBeforeReset = selectedField;
        float tapX = startX;
        float tapY = startY;
        resetState();
        if (toolAction != FormAction.NONE) {
            restoreState(toolState);
            applyAction(toolAction);
            return true;
        }
        if (toolState != null) {
            FieldType creationType = (FieldType) toolState.interpolator;
            // A tap in placement mode creates a default box at the tap point: 140 by 28 for
            // text-like types and an 18 square for toggles, each capped to the page, so a 100-wide
            // page gives width 100.
            if ((DragState) toolState.animators == DragState.ADDING) {
                float pageW = pageWidth;
                float pageH = pageHeight;
                float requestedWidth;
                float requestedHeight;
                if (creationType != FieldType.CHECKBOX && creationType != FieldType.RADIO) {
                    requestedWidth = Math.min(140f, Math.max(0f, pageW));
                    requestedHeight = Math.min(28f, Math.max(0f, pageH));
                } else {
                    requestedWidth = Math.min(18f, Math.min(Math.max(0f, pageW), Math.max(0f, pageH)));
                    requestedHeight = requestedWidth;
                }
                beginAddField(creationType, PageGeometry.clampedBounds(tapX, tapY, requestedWidth, requestedHeight, pageW, pageH));
                return true;
            }
        }
        FormField cardHit = selectedBeforeReset;
        // Tapping the field that was already shown opens its fill action.
        if (cardHit != null && isSameField(toolState != null ? (FormField) toolState.updateListener : null, cardHit)) {
            restoreState(toolState);
            applyAction(FormAction.FILL);
            return true;
        }
        // Tapping another field selects it with its stored bounds and a new id, discarding any
        // pending request.
        if (cardHit != null) {
            clearPending();
            setState(DragState.FILL_SELECTED, FieldType.UNSUPPORTED, cardHit, cardHit.bounds, true, true);
            return true;
        }
        // A tap on empty page goes idle, bumping the id only if a field had been shown.
        clearPending();
        boolean hadState = toolState != null && (FormField) toolState.updateListener != null;
        setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, hadState);
        return true;
    }

    /**
     * Handles only FILL and DETAILS, the dialog-driven kinds; other kinds are ignored. A matching
     * failure restores the saved state without showing an error, while a stale one that is still
     * pending just forgets the request.
     */
    public final void onRequestFailed(TaskKey request) {
        if (request == null) {
            return;
        }
        EditAction kind = request.kind;
        if (kind != EditAction.FILL) {
            if (kind != EditAction.DETAILS) {
                return;
            }
        }
        if (!matchesRequest(request, kind, true)) {
            if (request.equals(pendingRequest)) {
                clearPending();
                return;
            }
            return;
        }
        ViewAnimationGroup restored = previousState;
        clearPending();
        restoreState(restored);
    }

    /**
     * Replaces the snapshot, taking a new id only when asked, and always redraws the overlay.
     */
    public final void setState(DragState animators, FieldType interpolator, FormField updateListener, FormFieldBounds bounds, boolean started, boolean bumpId) {
        long newId = bumpId ? ++sequence : sequence;
        state = new ViewAnimationGroup(animators, interpolator, updateListener, bounds, started, newId);
        ((PdfPageView) host.target).invalidateOverlay();
    }

    public final void updateState(DragState animators, FieldType interpolator, FormField updateListener, FormFieldBounds bounds, boolean bumpId) {
        ViewAnimationGroup current = state;
        // Skips replacement and redraw when drag state, type, field identity and bounds all match
        // and the current state is not started; a started state, such as a selection, is always
        // replaced by the first drag update.
        if ((DragState) current.animators == animators
                && (FieldType) current.interpolator == interpolator
                && isSameField((FormField) current.updateListener, updateListener)
                && Objects.equals((FormFieldBounds) state.listener, bounds)
                && !state.started) {
            return;
        }
        // Drag updates always store started as false.
        setState(animators, interpolator, updateListener, bounds, false, bumpId);
    }

    /**
     * Reinstates a saved snapshot under the current id rather than its own, so a restore never
     * brings back an older id; null is ignored.
     */
    public final void restoreState(ViewAnimationGroup snapshot) {
        if (snapshot == null) {
            return;
        }
        state = new ViewAnimationGroup(
                (DragState) snapshot.animators,
                (FieldType) snapshot.interpolator,
                (FormField) snapshot.updateListener,
                (FormFieldBounds) snapshot.listener,
                snapshot.started,
                sequence
        );
        ((PdfPageView) host.target).invalidateOverlay();
    }
}
