package symbols;

/** Thrown by the equation parser (PageTracker) when the input does not match what it expects. */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
