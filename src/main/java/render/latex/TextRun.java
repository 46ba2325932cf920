/*
 * Converts a text run to LaTeX one character at a time. Characters found in
 * SymbolTable.latexByChar are replaced, and runs are wrapped in \mathrm, \textbf or \textrm groups
 * that open and close only when the style changes. An operator-name check against operatorNames is
 * tried only at the start or after a non-letter, so names are not matched in the middle of a word.
 */
package render.latex;

import com.facebook.appevents.ViewerHelpers;
import format.TextFormat;
import java.util.ArrayList;
import math.symbols.Persistable;
import math.symbols.SymbolTable;

public final class TextRun implements Persistable {
	public static final ArrayList operatorNames	= new ArrayList(3);
	static {
		operatorNames.add("or");
		operatorNames.add("arc");
		operatorNames.add("det");
	}
	public transient int operatorLength;
	public final boolean roman;
	public final boolean bold;
	public final String text;
	/**
	 * Null and empty both mean no group is open; toString leaves it empty.
	 */
	public transient String lastStyle;

	public TextRun(String text, TextFormat info) {
		this.text= text;
		this.roman= info.roman;
		this.bold= info.bold;
	}

	@Override
	public final String toString() {
		StringBuilder ret= new StringBuilder();
		operatorLength= -1;
		for(int i= 0; i < text.length(); ++i) {
			char ch= text.charAt(i);
			String style= "";
			String repl= (String)SymbolTable.latexByChar.get(ch);
			if(repl == null) {
				// no symbol replacement; ASCII may start an operator name
				if(ch <= 0x7F) {
					if(operatorLength == -1) {
						// candidate starting operator
						for(Object op : operatorNames) {
							String name= (String)op;
							if(text.startsWith(name, i)) {
								operatorLength= name.length();
								style= "\\mathrm{";
								break;
							}
						}
					}
					if(style.isEmpty()) {
						if(roman) {
							style= "\\mathrm{";
						}
					}
				} else {
					if(bold) {
						style= "\\textbf{";
					} else {
						style= "\\textrm{";
					}
				}
			}

			if(!style.equals(lastStyle)) {
				// style change
				// close current wrapper
				if(lastStyle != null && !lastStyle.isEmpty()) {
					ret.append('}');
				}
				// write prefix for current style
				ret.append(style);
				lastStyle= style;
			}

			// This is positive only right after a match in this iteration, because it is reset
			// below. For example, "det" with no table entry for 'd' becomes \mathrm{det}, and i
			// skips past the name.
			if(operatorLength > 0) {
				// assume operator found above
				ret.append(text.substring(i, i + operatorLength));
				i+= operatorLength - 1;
			} else if(repl != null) {
				ret.append(repl);
				ret.append(' ');
			} else {
				ret.append(ch);
				// A following space is added after '<'.
				if(ch == '<') {
					ret.append(' ');
				}
			}

			// A letter here blocks the operator check for the next character.
			operatorLength= ViewerHelpers.isLetter(ch) ? 0 : -1;
		}

		// Closes the group left open by the last character.
		if(!"".equals(lastStyle)) {
			if(lastStyle != null && !lastStyle.isEmpty()) {
				ret.append('}');
			}
			ret.append("");
			lastStyle= "";
		}
		return ret.toString();
	}
}
