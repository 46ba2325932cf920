// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served):
// no consent is required here, so every update reports NOT_REQUIRED and no form is ever shown.

package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
