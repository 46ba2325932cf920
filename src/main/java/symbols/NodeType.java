package symbols;

/**
 * What a ParseContext reads: GROUP reads up to the closing brace or a matrix separator ('}', '&',
 * '#') or the end of the input; ARGUMENT reads one element, as an operand of over, a script or an
 * accent without braces.
 */
public enum NodeType {
    GROUP,
    ARGUMENT
}
