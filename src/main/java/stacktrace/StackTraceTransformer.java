package stacktrace;

/**
 * Accepts or modifies a stack trace.
 */
public interface StackTraceTransformer {

   /**
    * @param elements the elements to be transformed.
    * @return the original or the transformed elements.
    */
   StackTraceElement[] transform(final StackTraceElement[] elements);

}
