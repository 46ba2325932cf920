package tools;

/** Receiver of the redact tool bar's tool picks (the redact mode controller, app.forms2.FormRedactController). */
public interface RedactListener {
}
