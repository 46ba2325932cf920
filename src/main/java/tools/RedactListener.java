package tools;

/** Receiver of the redact tool bar's tool picks (the redact mode controller, app.forms.FormRedactController). */
public interface RedactListener {
}
