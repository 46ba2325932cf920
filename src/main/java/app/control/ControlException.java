package app.control;

import app.expression.ExpressionParseException;

/** A control string whose part between start and end is wrong, with the parse error behind it if any. */
public final class ControlException extends RuntimeException {

    public String reason;
    public int start = -1;
    public int end = -1;
    public ExpressionParseException parseError;

    public ControlException() {
    }

    public ControlException(String reason, int start, int end) {
        this.reason = reason;
        this.start = start;
        this.end = end;
    }

    @Override
    public String getMessage() {
        String message = reason + " [" + start + ", " + end + ")";
        return parseError == null ? message : message + ": " + parseError.getMessage();
    }
}
