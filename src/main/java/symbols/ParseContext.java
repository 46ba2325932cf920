package symbols;

import java.util.ArrayDeque;

import app.holder.PolyHolder;
import app.pdf.PageTracker;
import latex.MatrixNode;
import math.symbols.MathSymbols;
import math.symbols.Persistable;
import math.symbols.SymbolTable;
import render.latex.Accents;
import render.latex.Category;
import render.latex.DelimiterNode;
import render.latex.Delimiters;
import render.latex.Functions;
import render.latex.Letters;
import render.latex.Operators;
import render.latex.RootNode;
import render.latex.ScriptNode;
import render.latex.SequenceNode;
import render.latex.TextRun;
import style.DocumentHolder;

/**
 * One group of the equation script being parsed by its owner (PageTracker, kind 6): reads the
 * elements of the group from the owner's input at the owner's position into node, in style.
 * Names are looked up in MathSymbols by category: 0 letters, 1 big operators, 2 delimiters,
 * 3 "{", 4 left/right, 5 accents, 6 functions, 7 sqrt/root, 8 scripts, 9 quoted text, 10 font
 * switches and escape, 11 over/under builders. over, atop, bold and the matrix names are read
 * here by name; every other name or character is math text.
 */
public final class ParseContext {
    public final PageTracker owner;
    public final NodeType type;
    public DocumentHolder style;
    public Persistable node;

    public ParseContext(PageTracker owner, NodeType type, DocumentHolder style) {
        this.owner = owner;
        this.type = type;
        this.style = style;
        this.node = new SequenceNode();
    }

    /**
     * Reads elements until the end of the input or a '}', '&' or '#' that is left unread; an
     * ARGUMENT context stops after its first element. Returns node.
     */
    public Persistable parse() throws ParseException {
        ArrayDeque nodes = ((SequenceNode) node).nodes;
        while (true) {
            owner.consumeAny("");
            char next = owner.peekChar();
            if (next == 0 || next == '}' || next == '&' || next == '#') {
                return node;
            }
            int before = nodes.size();
            parseElement(nodes);
            if (type == NodeType.ARGUMENT && nodes.size() > before) {
                return node;
            }
        }
    }

    private Persistable parseArgument(DocumentHolder argumentStyle) throws ParseException {
        return owner.parseGroup(NodeType.ARGUMENT, argumentStyle);
    }

    /** The next name: a run of letters, a run of digits, the longest known symbol, or one character. */
    private static String readName(String text, int start) {
        int end = start + 1;
        char first = text.charAt(start);
        if (Character.isLetter(first)) {
            while (end < text.length() && Character.isLetter(text.charAt(end))) {
                end++;
            }
        } else if (Character.isDigit(first)) {
            while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
                end++;
            }
        } else {
            for (int length = 3; length > 1; length--) {
                if (start + length <= text.length() && MathSymbols.symbols.containsKey(text.substring(start, start + length))) {
                    return text.substring(start, start + length);
                }
            }
        }
        return text.substring(start, end);
    }

    private void parseElement(ArrayDeque nodes) throws ParseException {
        String text = (String) owner.target;
        if (owner.peekChar() == '{') {
            owner.advance(null, 1);
            Persistable group = owner.parseGroup(NodeType.GROUP, style);
            owner.expect("end of group", '}', true);
            nodes.add(group);
            return;
        }
        String name = readName(text, owner.position + 1);
        PolyHolder token = new PolyHolder(name, true, false);
        Category category = (Category) token.extra;
        owner.advance(token, name.length());
        if (category == null) {
            if (SymbolTable.charsByName.containsKey(name)) {
                nodes.add(new TextRun((String) token.data, style.mode));
            } else if ("over".equals(name) || "atop".equals(name)) {
                Persistable numerator = (Persistable) nodes.pollLast();
                Persistable denominator = parseArgument(style.smaller(true));
                nodes.add(new Command("over".equals(name) ? "\\frac" : "\\genfrac{}{}{0pt}{}",
                        numerator == null ? new SequenceNode() : numerator, denominator));
            } else if (MatrixNode.environments.containsKey(name)) {
                nodes.add(owner.parseMatrix(name));
            } else if ("bold".equals(name)) {
                style = style.withFormat(style.mode.roman, true);
            } else {
                nodes.add(new TextRun(name, style.mode));
            }
            return;
        }
        switch (category.kind) {
            case 0:
                nodes.add(new Command((String) Letters.entries.get(name)));
                return;
            case 1:
                nodes.add(new Command((String) Operators.entries.get(name)));
                return;
            case 2:
                nodes.add(new Command((String) Delimiters.entries.get(name)));
                return;
            case 3:
                Persistable group = owner.parseGroup(NodeType.GROUP, style);
                owner.expect("end of group", '}', true);
                nodes.add(group);
                return;
            case 4:
                nodes.add(new DelimiterNode("left".equals(name) ? 1 : 2, readDelimiter(text)));
                return;
            case 5:
                nodes.add(new Command((String) Accents.entries.get(name), parseArgument(style)));
                return;
            case 6:
                nodes.add(new Command((String) Functions.entries.get(name)));
                return;
            case 7:
                if ("root".equals(name)) {
                    Persistable index = parseArgument(style.smaller(false));
                    owner.consumeAny("of");
                    nodes.add(new RootNode(index, parseArgument(style)));
                } else {
                    nodes.add(new RootNode(null, parseArgument(style)));
                }
                return;
            case 8: {
                boolean sub = "_".equals(name) || "sub".equals(name) || "from".equals(name);
                Persistable script = parseArgument(style.smaller(sub));
                Persistable base = (Persistable) nodes.pollLast();
                if (base instanceof ScriptNode && ((ScriptNode) base).mode == 0
                        && (sub ? ((ScriptNode) base).subscript == null : ((ScriptNode) base).superscript == null)) {
                    ScriptNode scripted = (ScriptNode) base;
                    nodes.add(new ScriptNode(scripted.base, sub ? script : scripted.subscript,
                            sub ? scripted.superscript : script, 0));
                } else {
                    nodes.add(new ScriptNode(base, sub ? script : null, sub ? null : script, 0));
                }
                return;
            }
            case 9: {
                int end = text.indexOf('"', owner.position + 1);
                if (end < 0) {
                    throw owner.expectedError("closing quote", "end of input");
                }
                String quoted = text.substring(owner.position + 1, end);
                owner.position = end;
                nodes.add(new TextRun(quoted, style.withFormat(true, style.mode.bold).mode));
                return;
            }
            case 10:
                if ("rm".equals(name)) {
                    style = style.withFormat(true, style.mode.bold);
                } else if ("it".equals(name)) {
                    style = style.withFormat(false, style.mode.bold);
                } else if (owner.peekChar() != 0) {
                    // A backslash takes the next character as it stands.
                    owner.advance(null, 1);
                    nodes.add(new TextRun(String.valueOf(text.charAt(owner.position)), style.mode));
                }
                return;
            default: {
                Persistable base = parseArgument(style);
                Persistable over = parseArgument(style.smaller(false));
                Persistable under = "buildrel".equals(name) ? null : parseArgument(style.smaller(true));
                nodes.add(new ScriptNode(base, over, under, 1));
            }
        }
    }

    /** The delimiter after left or right: a delimiter name, a symbol, or "." for none. */
    private Persistable readDelimiter(String text) {
        owner.consumeAny("");
        if (owner.peekChar() == 0) {
            return null;
        }
        String name = readName(text, owner.position + 1);
        owner.advance(null, name.length());
        if (Delimiters.entries.containsKey(name)) {
            return new Command((String) Delimiters.entries.get(name));
        }
        if (".".equals(name)) {
            return null;
        }
        Object symbol = SymbolTable.charsByName.get(name);
        return new TextRun(symbol != null ? symbol.toString() : name, style.mode);
    }

    /** A LaTeX command with its arguments in braces; without arguments it ends with a space. */
    public static final class Command implements Persistable {
        public final String command;
        public final Persistable[] arguments;

        public Command(String command, Persistable... arguments) {
            this.command = command;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            StringBuilder ret = new StringBuilder(command);
            if (arguments.length == 0) {
                return ret.append(' ').toString();
            }
            for (Persistable argument : arguments) {
                ret.append('{').append(argument).append('}');
            }
            return ret.toString();
        }
    }
}
