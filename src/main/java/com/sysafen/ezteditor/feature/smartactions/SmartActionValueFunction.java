/*
 * Serves nine unrelated one-argument callbacks, picked by kind. They build a spelling match from a
 * regex result, forward summary updates to the chat, summary or smart-actions sheet, or pass a
 * chosen page range. Others format a table cell, filter definitions by context or cooldown, or
 * apply a spelling suggestion. The single function field changes type with kind.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function1;

public final class SmartActionValueFunction implements Function1 {
    public final int kind;
    public final Object function;

    public SmartActionValueFunction(Object function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (kind) {
            case 0:
            {
                kotlin.text.MatchResult match = (kotlin.text.MatchResult) value;
                // Kotlin's MatchResult range is inclusive, so getLast() + 1 gives an exclusive
                // end. A match at indices 4..6 becomes start 4 and end 7.
                result = new DemoSpelling.Match(match.getRange().getFirst(), match.getRange().getLast() + 1, (DemoSpelling.Rule) this.function, match.getValue());
                break;
            }
            case 1:
                result = DocumentChatBottomSheet.onSummaryUpdate((DocumentChatBottomSheet) this.function, (AiOfficeSummaryUpdate) value);
                break;
            case 2:
                result = DocumentSummaryBottomSheet.onSummaryUpdate((DocumentSummaryBottomSheet) this.function, (AiOfficeSummaryUpdate) value);
                break;
            case 3:
                result = SmartActionsBottomSheet.onSummaryUpdate((SmartActionsBottomSheet) this.function, (AiOfficeSummaryUpdate) value);
                break;
            case 4:
                result = AiPageRangeDialog.onRangeSelected((int[]) this.function, (AiPageRange) value);
                break;
            case 5:
                result = LocalTableExtractor.formatCell((LocalTableExtractor) this.function, (StructuredCell) value);
                break;
            case 6:
                result = SmartActionRanker.matchesContext((SmartDocumentContext) this.function, (SmartActionDefinition) value);
                break;
            case 7:
            {
                SmartPersonalizationStore store = (SmartPersonalizationStore) this.function;
                SmartActionDefinition definition = (SmartActionDefinition) ((kotlin.Pair) value).getFirst();
                // A null store counts as no cooldown, so the pair's first element is reported as
                // not cooling down. The check uses the current wall-clock time in milliseconds.
                result = store != null && store.isCoolingDown(definition.getId(), System.currentTimeMillis());
                break;
            }
            default:
                result = SmartActionsBottomSheet.applySuggestion((SmartSpellingIssue) this.function, (String) value);
                break;
        }
        return result;
    }
}
