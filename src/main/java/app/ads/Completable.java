/*
 * Declares one callback, execute2, that takes nothing and returns nothing.
 */
package app.ads;

public interface Completable {
    void execute2();
}
