package app.annotation;

import android.graphics.RectF;

import app.form.FormValues;
import app.holder.PolyHolder;
import app.holder.Resource;
import app.holder.WidgetInfo;
import app.pdf.editor.SheetOpener;

import com.briteto.pdf.PdfCore;

import com.facebook.appevents.ViewerHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads and edits the form widgets of a document's pages.
 */
public final class FormWidgetManager {

	public final PdfCore pdf;
	/**
	 * Held by the public entry points that read or write widgets. collectWidgets, listWidgetKeys
	 * and rebindAfterRename do not take it themselves.
	 */
	public final Object lock;
	public final PolyHolder cosWriter;

	/** Counter for generated field names. */
	public int widgetSequence;

	/** Page and edit count of the last form calculation, so it is not run again while both are unchanged. */
	public int lastCalcPage = -1;
	/**
	 * Both start at -1, so the first call on any page runs a calculation.
	 */
	public long lastCalcStamp = -1L;

	/** Field names recorded as signed during this session. */
	public final HashSet namedFields = new HashSet();

	/** Signed signature field names of the document, cached by edit count. */
	public HashSet signedFieldNames;
	public long signedFieldsStamp = -1L;

	/** Strings recorded together with signed field names, keyed by field name. */
	public final HashMap fieldAliases = new HashMap();

	public FormWidgetManager(PdfCore pdfCore, Object lock, PolyHolder cosWriter) {
		this.pdf = pdfCore;
		this.lock = lock;
		this.cosWriter = cosWriter;
	}

	/**
	 * Fills the Properties sheet values from a widget. A checkable widget reports "Off" when unchecked and its
	 * on-state when checked, "Yes" when it has none.
	 */
	public static FormValues toProperties(WidgetInfo info) {
		String stateValue = info.value;
		// Same rule as buildWidget, so the sheet and the view report the same state.
		if (info.isCheckable()) {
			if (!info.checked) stateValue = "Off";
			else if (stateValue.isEmpty() || "Off".equals(stateValue)) stateValue = "Yes";
		}
		FormValues values = new FormValues(1, (byte) 0);
		values.name = info.name;
		values.label = info.label;
		values.value = stateValue;
		values.options = (String[]) info.options.toArray(new String[0]);
		values.flags = info.flags;
		return values;
	}

	/** Creates a blank widget of the given type and returns its view; null when the type cannot be authored or creation fails. */
	public final SheetOpener createWidget(int pagePosition, int fieldType, RectF originalRect) {
		synchronized (lock) {
			RectF rect = LayoutUtils.normalizeRect(originalRect);
			// Rects that normalize to null, or are under 4 units on either side, are refused
			// before anything is written. resizeWidget uses the same limit.
			if (rect == null || rect.width() < 4.0F || rect.height() < 4.0F) return null;
			String prefix;
			switch (fieldType) {
				case 7:
					prefix = "Text";
					break;
				case 2:
					prefix = "Check";
					break;
				case 5:
					prefix = "Radio";
					break;
				case 4:
					prefix = "List";
					break;
				case 3:
					prefix = "Choice";
					break;
				default:
					prefix = null;
					break;
			}
			if (prefix == null) {
				ViewerHelpers.log("ezpdf createFormWidget cannot author field type " + fieldType);
				return null;
			}
			if (!PdfCore.isCosAvailable()) {
				ViewerHelpers.log("ezpdf createFormWidget needs qpdf, which this build has not linked");
				return null;
			}
			try {
				// The name is unique only on this page. The new widget is found again by that name
				// so that its view carries the key collectWidgets assigns.
				String name = uniqueFieldName(pagePosition, prefix);
				if (!addWidgetToPage(pagePosition, fieldType, rect, name)) return null;
				// If no widget with the new name is found, null is returned even though the widget
				// was added.
				for (AnnotationSlot key : collectWidgets(pagePosition)) {
					if (name.equals(key.pageAnnotations.name)) return buildWidget(key);
				}
			} catch (RuntimeException e) {
				ViewerHelpers.log("ezpdf create form widget failed: " + e.getMessage());
			}
			return null;
		}
	}

	/** Removes the widget with the given id, by its tooltip key when it has one and by its index otherwise. */
	public final boolean clearValue(int pagePosition, int keyId) {
		synchronized (lock) {
			AnnotationSlot key = findWidget(pagePosition, keyId);
			if (key == null) return false;
			// A widget with a tooltip is addressed by it, and any other by its index on the page.
			// resizeWidget follows the same rule.
			if (!key.pageAnnotations.tooltip.isEmpty()) return pdf.deleteAnnot(pagePosition, key.pageAnnotations.tooltip);
			return pdf.deleteWidgetAt(pagePosition, key.pageAnnotations.index);
		}
	}

	/** Runs the fields' calculation scripts once per page and edit count. */
	public final void prepareCalculation(int pagePosition) {
		long stamp;
		try {
			stamp = pdf.editCount;
		} catch (RuntimeException e) {
			// If the edit count cannot be read, no calculation runs.
			return;
		}
		// Page and stamp are stored before running, so a calculation that throws is not retried
		// until the page or the edit count changes.
		if (lastCalcPage == pagePosition && lastCalcStamp == stamp) return;
		lastCalcPage = pagePosition;
		lastCalcStamp = stamp;
		try {
			pdf.prepareFormCalc(pagePosition);
		} catch (RuntimeException e) {
			ViewerHelpers.log("ezpdf prepare form calc failed: " + e.getMessage());
		}
	}

	public final ArrayList<AnnotationSlot> collectWidgets(int pagePosition) {
		WidgetInfo[] widgets = pdf.getFormWidgets(pagePosition);
		ArrayList<AnnotationSlot> keys = new ArrayList<>();
		if (widgets == null) return keys;
		// Widgets sharing page, type and name are told apart by their occurrence count.
		HashMap occurrences = new HashMap();
		for (WidgetInfo widget : widgets) {
			// Null entries are skipped and do not advance any occurrence count.
			if (widget == null) continue;
			String tooltip = widget.tooltip;
			String base = "p" + pagePosition + "|t" + widget.type + "|n" + widget.name;
			Integer tally = (Integer) occurrences.get(base);
			int occurrence = tally == null ? 0 : tally.intValue();
			// The count also advances for widgets keyed by tooltip, so #n is the position among
			// all widgets with the same base.
			occurrences.put(base, Integer.valueOf(occurrence + 1));
			// For example, the second widget on page 2 with type 7 and name "Text1" and no tooltip
			// gets "p2|t7|nText1|#1". One with tooltip "Total" gets "nm:Total".
			String key = tooltip.isEmpty() ? base + "|#" + occurrence : "nm:" + tooltip;
			keys.add(new AnnotationSlot(key, widget));
		}
		return keys;
	}

	/** Finds the widget on the page whose key is bound to the given id; null for id 0 or when none matches. */
	public final AnnotationSlot findWidget(int pagePosition, int keyId) {
		// Id 0 is what lookupId gives for an unbound key, as rebindAfterRename treats it, so it
		// can match nothing.
		if (keyId == 0) return null;
		prepareCalculation(pagePosition);
		try {
			for (AnnotationSlot key : collectWidgets(pagePosition)) {
				if (cosWriter.lookupId(key.pageName) == keyId) return key;
			}
		} catch (RuntimeException e) {
			ViewerHelpers.log("ezpdf find form widget failed: " + e.getMessage());
		}
		return null;
	}

	/** A field name not used by any existing widget on the page. */
	public final String uniqueFieldName(int pagePosition, String prefix) {
		ArrayList<AnnotationSlot> existing = collectWidgets(pagePosition);
		// At most 1000 attempts are made. After that a nanoTime suffix is used without checking it
		// against the page.
		for (int guard = 0; guard < 1000; guard++) {
			String name = prefix + (++widgetSequence);
			boolean used = false;
			for (AnnotationSlot key : existing) {
				if (name.equals(key.pageAnnotations.name)) {
					used = true;
					break;
				}
			}
			if (!used) return name;
		}
		return prefix + System.nanoTime();
	}

	/** Builds the view of the widget with the given id; null when it is not on the page. */
	public final SheetOpener getWidget(int pagePosition, int keyId) {
		synchronized (lock) {
			AnnotationSlot key = findWidget(pagePosition, keyId);
			return key == null ? null : buildWidget(key);
		}
	}

	/** The keys of the page's widgets, in widget order. */
	public final ArrayList<String> listWidgetKeys(int pagePosition) {
		ArrayList<String> keys = new ArrayList<>();
		try {
			for (AnnotationSlot key : collectWidgets(pagePosition)) keys.add(key.pageName);
		} catch (RuntimeException e) {
			ViewerHelpers.log("ezpdf listing widget keys failed: " + e.getMessage());
		}
		return keys;
	}

	public final ArrayList<SheetOpener> listWidgets(int pagePosition) {
		synchronized (lock) {
			prepareCalculation(pagePosition);
			ArrayList<SheetOpener> members = new ArrayList<>();
			try {
				for (AnnotationSlot key : collectWidgets(pagePosition)) members.add(buildWidget(key));
			} catch (RuntimeException e) {
				ViewerHelpers.log("ezpdf list form widgets failed: " + e.getMessage());
			}
			return members;
		}
	}

	/** Records a field name as signed during this session, together with its string when one is given. */
	public final void recordSignedField(String fieldName, String alias) {
		synchronized (lock) {
			// Empty names are not recorded, and an alias is kept only with a non-empty name.
			if (!fieldName.isEmpty()) namedFields.add(fieldName);
			if (!fieldName.isEmpty() && alias != null && !alias.isEmpty()) fieldAliases.put(fieldName, alias);
		}
	}

	/**
	 * Called after a rename with the page's widget keys taken before it. For each widget whose key changed, binds
	 * the id of its old key to its new key, first dropping the new key's binding when it held another id.
	 */
	public final void rebindAfterRename(int pagePosition, ArrayList renamed) {
		if (renamed == null || renamed.isEmpty()) return;
		try {
			ArrayList<String> after = listWidgetKeys(pagePosition);
			// Keys are matched by position, which assumes the rename keeps the page's widget
			// order. A changed count means positions no longer line up.
			if (after.size() != renamed.size()) {
				ViewerHelpers.log("ezpdf rename changed the page's widget count; ids not rebound");
				return;
			}
			ArrayList<Integer> cloneIds = new ArrayList<>();
			ArrayList<String> staleKeys = new ArrayList<>();
			for (int i = 0; i < renamed.size(); i++) {
				if (((String) renamed.get(i)).equals(after.get(i))) continue;
				int id = cosWriter.lookupId((String) renamed.get(i));
				// An old key with no bound id has nothing to carry over.
				if (id == 0) continue;
				cloneIds.add(Integer.valueOf(id));
				staleKeys.add(after.get(i));
			}
			// All stale bindings are dropped before any new one is set. A key bound to an id that
			// is itself moving is left for setMapping to overwrite.
			for (String staleKey : staleKeys) {
				int id = cosWriter.lookupId(staleKey);
				if (id != 0 && !cloneIds.contains(Integer.valueOf(id))) cosWriter.removeName(staleKey);
			}
			// Example: position 0 went from key A, bound to id 5, to key B, bound to id 9. B's
			// binding to 9 is dropped, then id 5 is bound to B.
			for (int i = 0; i < cloneIds.size(); i++) {
				if (!cosWriter.rename(cloneIds.get(i).intValue(), staleKeys.get(i))) ViewerHelpers.log("ezpdf could not rebind object id " + cloneIds.get(i) + " after a rename");
			}
		} catch (RuntimeException e) {
			ViewerHelpers.log("ezpdf rebind after rename failed: " + e.getMessage());
		}
	}

	/** Regenerates a widget's appearance after its size changed by writing its current value again. */
	public final void refreshAppearance(int pagePosition, WidgetInfo info, RectF newRect) {
		String state = info.value;
		int index = info.index;
		RectF oldRectNorm = LayoutUtils.normalizeRect(info.bounds);
		// Skipped when both sides changed by less than 0.1, when the old rect does not normalize,
		// or for read-only widgets.
		if (oldRectNorm == null || (Math.abs(oldRectNorm.width() - newRect.width()) < 0.1F && Math.abs(oldRectNorm.height() - newRect.height()) < 0.1F) || info.readOnly) return;
		boolean ok = true;
		if (info.isChoice()) {
			ok = pdf.setFormText(pagePosition, index, state);
		} else {
			switch (info.type) {
				case 4:
				case 5:
					// Only types 4 and 5 whose value is one of their options are rewritten, by
					// that option's index. Other widgets keep their appearance.
					if (info.options.indexOf(state) >= 0) ok = pdf.selectFormChoice(pagePosition, index, info.options.indexOf(state));
			}
		}
		if (!ok) ViewerHelpers.log("ezpdf widget resized but its appearance was not regenerated");
	}

	/** Sets a widget's rect, then regenerates its appearance; false on failure. */
	public final boolean resizeWidget(int pagePosition, int keyId, RectF newRect) {
		synchronized (lock) {
			AnnotationSlot key = findWidget(pagePosition, keyId);
			RectF rect = LayoutUtils.normalizeRect(newRect);
			// The lookup runs before the rect check, so calculation may run even for a rejected
			// rect.
			if (key == null || rect == null || rect.width() < 4.0F || rect.height() < 4.0F) return false;
			WidgetInfo info = key.pageAnnotations;
			boolean moved = info.tooltip.isEmpty() ? pdf.setWidgetRect(pagePosition, info.index, rect) : pdf.setAnnotRect(pagePosition, rect, info.tooltip);
			if (moved) {
				// The size change is measured against the bounds read before the move.
				refreshAppearance(pagePosition, info, rect);
				return true;
			}
			return false;
		}
	}

	/** Writes a widget's new text value, addressed by its id. */
	public final boolean setWidgetText(int pagePosition, int keyId, String text) {
		synchronized (lock) {
			AnnotationSlot key = findWidget(pagePosition, keyId);
			if (key == null || key.pageAnnotations.readOnly || !key.pageAnnotations.isChoice()) return false;
			// A null text is written as an empty string.
			return pdf.setFormText(pagePosition, key.pageAnnotations.index, text == null ? "" : text);
		}
	}

	public final SheetOpener buildWidget(AnnotationSlot key) {
		WidgetInfo info = key.pageAnnotations;
		String value = info.value;
		String name = info.name;
		boolean choosable = info.isCheckable();
		int flags = info.flags;
		// Interned id of the widget's key.
		int keyId = cosWriter.idFor(key.pageName);
		int formType = LayoutUtils.mapJoinType(info.type);
		RectF rect = LayoutUtils.normalizeRect(info.bounds);
		if (choosable) {
			// A checkbox always reports one of its own states.
			if (!info.checked) value = "Off";
			else if (value.isEmpty() || "Off".equals(value)) value = "Yes";
		}
		String label = info.label;
		String[] options = (String[]) info.options.toArray(new String[0]);
		boolean readOnly = info.readOnly;
		// Bits 0x1000 and 0x2000 of flags are read only for type 6.
		boolean passwordField = info.type == 6 && (flags & 0x1000) != 0;
		boolean radioToggle = info.type == 6 && (flags & 0x2000) != 0;
		// Only signature widgets are checked for being signed.
		boolean cryptographicallySigned = false;
		if (LayoutUtils.mapJoinType(info.type) == 6) {
			// Names recorded this session count as signed without consulting the document.
			if (namedFields.contains(name)) {
				// Signed during this session.
				cryptographicallySigned = true;
			} else if (!name.isEmpty()) {
				// Signed signature fields of the document, read again only when the edit count changed.
				long stamp = pdf.editCount;
				// A failed read caches an empty set for that edit count, so those widgets show as
				// unsigned until the next edit.
				if (signedFieldNames == null || signedFieldsStamp != stamp) {
					HashSet signed = new HashSet();
					try {
						for (String field : pdf.getSignedSignatureFields()) {
							if (field != null && !field.isEmpty()) signed.add(field);
						}
					} catch (RuntimeException e) {
						ViewerHelpers.log("ezpdf read signed signature fields failed: " + e.getMessage());
					}
					signedFieldNames = signed;
					signedFieldsStamp = stamp;
				}
				cryptographicallySigned = signedFieldNames.contains(name);
			}
		}
		return new SheetOpener(keyId, formType, rect, value, label, name, options, readOnly, passwordField, radioToggle, flags, cryptographicallySigned);
	}

	/**
	 * Commits the Properties sheet's changes to a widget: name, label, flags and choice options in one write, then
	 * the value after re-reading the widget. Name and structural edits need qpdf; without it they are refused and
	 * logged. A checkbox whose state does not change returns true and writes nothing.
	 */
	public final boolean updateProperties(int pagePosition, int keyId, FormValues form) {
		synchronized (lock) {
			AnnotationSlot key = findWidget(pagePosition, keyId);
			if (key == null) return false;
			WidgetInfo info = key.pageAnnotations;
			// Null name and label count as empty strings when compared with the widget's own.
			String newName = form.name == null ? "" : form.name;
			String newLabel = form.label == null ? "" : form.label;
			boolean nameChanged = !newName.equals(info.name);
			boolean labelChanged = !newLabel.equals(info.label);
			boolean flagsChanged = form.flags != info.flags;
			String[] newOptions = form.options;
			boolean optionsChanged = false;
			// Null and empty option arrays mean the same thing, and null entries compare equal to
			// empty strings.
			if (newOptions == null || newOptions.length == 0) {
				optionsChanged = !info.options.isEmpty();
			} else if (newOptions.length != info.options.size()) {
				optionsChanged = true;
			} else {
				for (int i = 0; i < newOptions.length; i++) {
					String incoming = newOptions[i] == null ? "" : newOptions[i];
					String existing = (String) info.options.get(i) == null ? "" : (String) info.options.get(i);
					if (!incoming.equals(existing)) {
						optionsChanged = true;
						break;
					}
				}
			}
			// An empty name is refused only as a change. A name that is already empty may stay.
			if (nameChanged && newName.isEmpty()) {
				ViewerHelpers.log("ezpdf updateFormWidgetProperties refuses an empty field name");
				return false;
			}
			if (nameChanged || labelChanged || flagsChanged || optionsChanged) {
				if (!PdfCore.isCosAvailable()) {
					ViewerHelpers.log("ezpdf updateFormWidgetProperties needs qpdf for /T, /TU, /Ff and /Opt; this build has not linked it");
					return false;
				}
				// The field is addressed by its current name and tooltip. The bits of pageIndex
				// mark which properties to write: 1 name, 2 label, 4 flags, 8 options.
				Resource resource = new Resource(pagePosition, info.name, info.tooltip);
				if (nameChanged) {
					resource.name = newName;
					resource.pageIndex |= 1;
				}
				if (labelChanged) {
					resource.value = newLabel;
					resource.pageIndex |= 2;
				}
				if (flagsChanged) {
					resource.count = form.flags;
					resource.pageIndex |= 4;
				}
				if (optionsChanged) {
					// Cloned so later changes to the form's array do not reach the resource.
					resource.tags = newOptions == null ? new String[0] : newOptions.clone();
					resource.pageIndex |= 8;
				}
				// Keys before the rename, used to rebind ids after it.
				ArrayList before = nameChanged ? listWidgetKeys(pagePosition) : null;
				if (!pdf.updateFieldProperties(resource)) {
					ViewerHelpers.log("ezpdf updateFormWidgetProperties was refused by the COS writer; nothing was changed");
					return false;
				}
				if (nameChanged) rebindAfterRename(pagePosition, before);
				// Looked up again because the write can change the widget's key and index. After a
				// rename this depends on the ids rebound above.
				key = findWidget(pagePosition, keyId);
				if (key == null) {
					ViewerHelpers.log("ezpdf updateFormWidgetProperties lost the widget after the COS cycle");
					return false;
				}
				info = key.pageAnnotations;
			}
			String value = form.value == null ? "" : form.value;
			boolean choiceField = info.type == 4 || info.type == 5;
			if (choiceField) {
				int index = info.options.indexOf(value);
				// A value not among the options writes nothing, and counts as success only when it
				// is empty.
				if (index < 0) return value.isEmpty();
				return pdf.selectFormChoice(pagePosition, info.index, index);
			}
			if (info.isChoice()) return pdf.setFormTextClearing(pagePosition, info.index, value);
			if (info.isCheckable()) {
				// Any non-empty value other than "Off" means checked, matching what toProperties
				// reports.
				boolean wantOn = !value.isEmpty() && !"Off".equals(value);
				if (wantOn == info.checked) return true;
				int state = pdf.toggleFormCheckboxOn(pagePosition, info.index);
				// A negative result is a refused toggle; a result disagreeing with the target state means no change landed.
				return state >= 0 && (state != 0) == wantOn;
			}
			// A widget matching none of the branches reports false, even when its properties were
			// written above.
			return false;
		}
	}

	/** Adds one blank widget of the given type to the page. */
	public final boolean addWidgetToPage(int pagePosition, int fieldType, RectF rect, String fieldName) {
		switch (fieldType) {
			case 7:
				return pdf.addTextField(pagePosition, rect, fieldName);
			case 2:
				// The on-state "Yes" matches the state toProperties and buildWidget report for a
				// checked box without one.
				return pdf.addCheckBoxField(pagePosition, rect, fieldName, "Yes", false);
			case 5:
				return pdf.addRadioButtonField(pagePosition, rect, fieldName, "Choice1", false);
			case 4:
				// Types 4 and 3 differ only in the last argument. Both start with the same two
				// options and -1 as the selection index.
				return pdf.addChoiceField(pagePosition, rect, fieldName, new String[]{"Option 1", "Option 2"}, -1, false);
			case 3:
				return pdf.addChoiceField(pagePosition, rect, fieldName, new String[]{"Option 1", "Option 2"}, -1, true);
			default:
				return false;
		}
	}
}
