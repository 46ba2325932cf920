package model.copy;

import commentprops.ListProperty;

/** The list header of a table cell: property bits, column, spans, size, margins and border fill. */
public final class Settings {
	public final ListProperty base= new ListProperty();
	public int mode;
	public int style;
	public int size;
	public long color;
	public long weight;
	public int spacing;
	public int alignment;
	public int scale;
	public int offset;
	public int limit;
}
