/*
 * Suspending source of AI results. Given an action, a document context and a config, it resumes
 * with a SmartAiResult.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.coroutines.Continuation;

public interface SmartAiProvider {
    Object generate(SmartActionDefinition smartActionDefinition, SmartDocumentContext smartDocumentContext, SmartActionConfig smartActionConfig, Continuation<? super SmartAiResult> continuation);
}
