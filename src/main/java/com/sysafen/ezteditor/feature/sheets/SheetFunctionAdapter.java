/*
 * Stateless single-argument function that routes to one of seventeen static helpers by kind. These
 * cover search chunk text, name filtering for the formula workbook index, font checks and cell
 * style matching. It holds no target object, so each call depends only on kind and the argument.
 */
package com.sysafen.ezteditor.feature.sheets;

import com.sysafen.ezteditor.core.engine.CellState;
import com.sysafen.ezteditor.core.engine.SheetDefinedName;
import com.sysafen.ezteditor.core.engine.SheetSearchChunk;

import kotlin.jvm.functions.Function1;

public final class SheetFunctionAdapter implements Function1 {
    // Selects which static function is applied.
    public final int kind;

    public SheetFunctionAdapter(int kind) { this.kind = kind; }

    @Override public final Object invoke(Object a) {
        switch (kind) {
            case 0: return SheetsViewModel.chunkText((SheetSearchChunk) a);
            // Kinds 1 and 6 take Strings, 7 to 9 a SheetDefinedName and 10 a
            // FormulaNamedRangeSource; each argument is cast before the call, so a wrong type
            // throws ClassCastException.
            case 1: return SmartDocumentContextKt.isLongerThanTwo((String) a);
            case 2: return FormulaAutocompleteEngine.suggestionId((FormulaSuggestion) a);
            // Kinds 3 and 4 unbox an Integer, so a null argument throws NullPointerException.
            case 3: return FormulaFunctionCatalog.valueLabelFallback((Integer) a);
            case 4: return FormulaFunctionCatalog.valueLabel((Integer) a);
            case 5: return FormulaWorkbookIndexBuilder.chunkText((SheetSearchChunk) a);
            case 6: return FormulaWorkbookIndexBuilder.isNonEmpty((String) a);
            case 7: return FormulaWorkbookIndexBuilder.isUsableDefinedName((SheetDefinedName) a);
            case 8: return FormulaWorkbookIndexBuilder.isBuiltInName((SheetDefinedName) a);
            case 9: return FormulaWorkbookIndexBuilder.toNamedRangeSource((SheetDefinedName) a);
            case 10: return FormulaWorkbookIndexBuilder.toNameKey((FormulaNamedRangeSource) a);
            case 11: return SheetsFragment.checkMissingFont((String) a);
            case 12: return SheetsFragment.formatMissingFont((String) a);
            // Kinds 13 to 15 and the default each test one style flag on a CellState; any kind
            // above 15 falls through to the bold check.
            case 13: return SheetsViewModel.matchesUnderline((CellState) a);
            case 14: return SheetsViewModel.matchesItalic((CellState) a);
            case 15: return SheetsViewModel.matchesStrike((CellState) a);
            default: return SheetsViewModel.matchesBold((CellState) a);
        }
    }
}
