package functions;

/** Takes one value pushed to it, such as a result or a throwable of a reactive chain. */
public interface Consumer2 {
    void accept(Object value);
}
