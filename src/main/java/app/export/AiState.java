package app.export;

/**
 * Listener of the "More" sheet (AiHost): the presenter that acts on the picked MoreAction.
 */
public interface AiState {
}
