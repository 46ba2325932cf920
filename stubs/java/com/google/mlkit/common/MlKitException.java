// Stand-in for ML Kit's common exception (com.google.mlkit:common, not served): an error with an ML Kit status code
// (13: internal). The app only raises it; nothing reads the code back.

package com.google.mlkit.common;

public class MlKitException extends Exception {
    public MlKitException(String message, int errorCode, Throwable cause) {
        super(message, cause);
    }
}
