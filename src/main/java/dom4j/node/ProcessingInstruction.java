/*
 * A dom4j processing-instruction node with a target, raw text and a settable parent element. It is
 * built either from text, which the first constructor scans for name="value" pairs, or from a map
 * that is rendered into that text form. getValues and getValue read the pairs from the stored text
 * through parseValues on every call, so the text is the only place the values are held.
 */
package dom4j.node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import app.layout.LayoutFactory;

import org.dom4j.Element;
import org.dom4j.tree.AbstractProcessingInstruction;

public final class ProcessingInstruction extends AbstractProcessingInstruction implements org.dom4j.ProcessingInstruction {
    public String target;
    public final String text;
    public Element parent;

    public ProcessingInstruction(String target, String text) {
        this.target = target;
        this.text = text;
        // name="value" pairs are parsed into a local map that is not kept
        HashMap hashMap = new HashMap();
        // Delimiters come back as tokens, so spaces, '=' and each quote kind can be matched one at
        // a time; for example a="1" b='x y' yields a, =, ", 1, ", space, b, =, ', x, space, y, '.
        StringTokenizer stringTokenizer = new StringTokenizer(text, " ='\"", true);
        while (stringTokenizer.hasMoreTokens()) {
            // The name collects every token up to '=', including the space left over from the
            // previous pair, which trim then removes; " b" becomes "b".
            String string = stringTokenizer.nextToken();
            StringBuilder stringBuilder = new StringBuilder(string);
            while (stringTokenizer.hasMoreTokens()) {
                string = stringTokenizer.nextToken();
                if (string.equals("=")) break;
                stringBuilder.append(string);
            }
            String name = stringBuilder.toString().trim();
            // Text that ends right after a name or its '=' adds no pair.
            if (!stringTokenizer.hasMoreTokens()) continue;
            string = stringTokenizer.nextToken();
            stringBuilder = new StringBuilder();
            // skip to the opening quote
            while (stringTokenizer.hasMoreTokens() && !string.equals("'") && !string.equals("\"")) {
                string = stringTokenizer.nextToken();
            }
            // The value runs to the next token equal to the opening quote, so spaces and the other
            // quote kind stay inside it; 'x y' gives x y.
            while (stringTokenizer.hasMoreTokens()) {
                String string2 = stringTokenizer.nextToken();
                if (string.equals(string2)) break;
                stringBuilder.append(string2);
            }
            // A repeated name keeps the value of its last pair.
            hashMap.put(name, stringBuilder.toString());
        }
    }

    public ProcessingInstruction(String target, Map values) {
        this.target = target;
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = values.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Each entry is written as name="value" followed by a space, in the map's iteration
            // order.
            LayoutFactory.concat(stringBuilder, (String)entry.getKey() + "=\"", (String)entry.getValue() + "\" ");
        }
        // drop the trailing space
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        // For example {a=1, b=2} becomes a="1" b="2", and an empty map gives an empty string.
        this.text = stringBuilder.toString();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public short getNodeType() {
        // 7 is the DOM node-type code for a processing instruction.
        return 7;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getTarget() {
        return this.target;
    }

    @Override
    public void setTarget(String target) {
        this.target = target;
    }

    /** The name="value" pairs of the text, parsed again on each call. */
    @Override
    public Map<String, String> getValues() {
        return parseValues(this.text);
    }

    @Override
    public String getValue(String name) {
        String value = getValues().get(name);
        // A name that is not present gives an empty string, not null.
        return value == null ? "" : value;
    }

    @Override
    public Element getParent() {
        return this.parent;
    }

    @Override
    public void setParent(Element parent) {
        this.parent = parent;
    }

    public String toString() {
        return LayoutFactory.concat(new StringBuilder().append(super.toString()).append(" [ProcessingInstruction: &"), this.target, ";]");
    }
}
