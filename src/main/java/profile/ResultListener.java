package profile;

/** Told the outcome of a baseline profile install: its result code and data, and a compressed-profile note. */
public interface ResultListener {
    void onResult(int code, Object data);

    void onDiagnosticCompressed();
}
