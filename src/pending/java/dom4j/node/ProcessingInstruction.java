package dom4j.node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import strings.LayoutFactory;

import xml.Branch;
import xml.ProcessingInstructionNode;

public final class ProcessingInstruction extends BaseFragment implements ProcessingInstructionNode {
    public final String target;
    public final String text;
    public ParentNode parent;

    public ProcessingInstruction(String target, String text) {
        this.target = target;
        this.text = text;
        // name="value" pairs are parsed into a local map that is not kept
        HashMap hashMap = new HashMap();
        StringTokenizer stringTokenizer = new StringTokenizer(text, " ='\"", true);
        while (stringTokenizer.hasMoreTokens()) {
            String string = stringTokenizer.nextToken();
            StringBuilder stringBuilder = new StringBuilder(string);
            while (stringTokenizer.hasMoreTokens()) {
                string = stringTokenizer.nextToken();
                if (string.equals("=")) break;
                stringBuilder.append(string);
            }
            String name = stringBuilder.toString().trim();
            if (!stringTokenizer.hasMoreTokens()) continue;
            string = stringTokenizer.nextToken();
            stringBuilder = new StringBuilder();
            // skip to the opening quote
            while (stringTokenizer.hasMoreTokens() && !string.equals("'") && !string.equals("\"")) {
                string = stringTokenizer.nextToken();
            }
            while (stringTokenizer.hasMoreTokens()) {
                String string2 = stringTokenizer.nextToken();
                if (string.equals(string2)) break;
                stringBuilder.append(string2);
            }
            hashMap.put(name, stringBuilder.toString());
        }
    }

    public ProcessingInstruction(String target, Map values) {
        this.target = target;
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = values.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            LayoutFactory.appendAll(stringBuilder, (String)entry.getKey(), "=\"", (String)entry.getValue(), "\" ");
        }
        // drop the trailing space
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        this.text = stringBuilder.toString();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public short getNodeType() {
        return 7;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Branch getParent() {
        return this.parent;
    }

    @Override
    public void setParent(ParentNode parent) {
        this.parent = parent;
    }

    public String toString() {
        return LayoutFactory.appendAndGet(new StringBuilder().append(super.toString()).append(" [ProcessingInstruction: &"), this.target, ";]");
    }
}
