package app.expression;

/** An expression string that does not parse; index is where the fault lies, -1 when it is the whole string. */
public final class ExpressionParseException extends RuntimeException {

    public final int index;

    public ExpressionParseException(String message, int index) {
        super(message);
        this.index = index;
    }
}
