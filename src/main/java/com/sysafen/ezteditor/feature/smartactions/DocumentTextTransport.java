/*
 * Posts text and resumes the coroutine with a String reply.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.coroutines.Continuation;

public interface DocumentTextTransport {
    Object post(String text, Continuation<? super String> continuation);
}
