package pdf.editor.ui;

/** Receives the result of a task. */
public interface ResultCallback { void onResult(Object result); }
