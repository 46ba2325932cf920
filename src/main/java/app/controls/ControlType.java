/*
 * Defines the control kinds, each carrying a long that DotUtils.pack builds from a four-character
 * tag.
 */
package app.controls;

import app.dots.DotUtils;

public enum ControlType {
	PushButton(DotUtils.pack('+','p','b','t')),
	CheckBox(DotUtils.pack('+','c','b','t')),
	ComboBox( DotUtils.pack('+','c','o','b') ),
	RadioButton(DotUtils.pack('+','r','b','t')),
	EditorBox(DotUtils.pack('+','e','d','t'));
	
	public final long value;
	ControlType(final long value) {
		this.value = value;
	}
}
