package requests;

/** A holder whose current content can be cleared on request. */
public interface DocumentHolder {
    void onClear();
}
