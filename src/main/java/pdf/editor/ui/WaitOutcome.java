/*
 * Three constants naming how a wait ended; no behavior attached.
 */
package pdf.editor.ui;

public enum WaitOutcome {
	DRAINED,

	TIMED_OUT,

	RELEASED,
}
