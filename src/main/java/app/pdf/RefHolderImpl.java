/*
 * Concrete RefHolder that adds nothing of its own, for uses that need only the release behaviour.
 */
package app.pdf;

public final class RefHolderImpl extends RefHolder {

    public RefHolderImpl(int id, boolean flag) {
        super(id, flag);
    }
}
