/*
 * A task whose run method reports its outcome as true or false.
 */
package app.annotation;

public interface BooleanTask {
    boolean run();
}
