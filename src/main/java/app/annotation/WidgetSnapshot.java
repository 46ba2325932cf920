/*
 * Captures a widget view's type, label, name, value, flags, rect and options at construction; the
 * rect and options array are copied, so later edits to the view's own rect or array leave the
 * snapshot unchanged.
 */
package app.annotation;

import android.graphics.RectF;

import app.pdf.editor.SheetOpener;

/**
 * Copy of a widget's type, texts, rect, options and flags.
 */
public final class WidgetSnapshot {

	public final int type;
	public final String defaultValue;
	public final RectF rect;
	public final String name;
	public final String[] options;
	public final String value;
	public final int flags;

	public boolean dirty = true;

	public WidgetSnapshot(SheetOpener before) {
		type = before.type;
		// The view's label is kept under defaultValue.
		defaultValue = before.label;
		rect = new RectF(before.rect);
		name = before.name;
		options = before.options.clone();
		value = before.value;
		flags = before.flags;
	}
}
