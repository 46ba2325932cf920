/*
 * Receives text from a prompt; TextCommitCallback is an implementation.
 */
package app.comment;

public interface TextListener {

    void onTextChanged(String text);
}
