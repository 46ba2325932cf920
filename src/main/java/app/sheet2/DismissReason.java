package app.sheet2;

/**
 * Why a sheet closed. COMMIT also lets a non-cancelable sheet finish on detach.
 */
public enum DismissReason {
    CANCEL,
    COMMIT;
}
