/*
 * Moves text between the PDF editing engine and TextHolder lists. getTextHoldersForTranslate reads
 * editable text blocks into holders, and applyTextHolderForTranslate later writes each holder's
 * text back into its block. Holders are matched to blocks by zero-based page index plus block
 * index, so both calls must see the same block layout. Both cast the PageBlocks argument to
 * PdfEditorEngine.
 */
package com.bririzo.tools.ai.feature.helper;

import android.text.TextUtils;

import pdf.editor.engine.PdfEditorEngine;

import com.bririzo.tools.ai.feature.model.TextHolder;

import blockmodel.TextBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import navigation.PageBlocks;

public final class TextHelper {

    /**
     * Caps both passes at ten pages: with 25 pages only indices 0 to 9 are read and written, and
     * with 3 pages indices 0 to 2.
     */
    public static final int MAX_PAGE_TRANSLATE = 10;
    /**
     * matches() must cover the whole string, so "12 34", "***" and ". ." are rejected while "Page
     * 3" and "Hello." pass.
     */
    private static final Pattern SKIP_PATTERN = Pattern.compile("[\\p{N}\\s]+|^[^\\p{L}\\p{N}\\s]*$|(?:\\.\\s*)+$");

    private TextHelper() {
    }

    public static void applyTextHolderForTranslate(PageBlocks page,
                                                   int totalPage,
                                                   List<TextHolder> textHolders) {
        int maxPage = Math.min(totalPage, MAX_PAGE_TRANSLATE);
        for (int pageNum = 0; pageNum < maxPage; pageNum++) {
            // The page is saved only if at least one block was replaced, and any failed replace or
            // save throws with the engine's last error.
            PdfEditorEngine editor = (PdfEditorEngine) page;
            ArrayList<TextBlock> blockList = editor.getTextBlocks(pageNum);
            boolean isPageModified = false;
            for (TextBlock block : blockList) {
                if (block == null || !block.isText() || !block.editable) {
                    continue;
                }
                int textIndex = block.blockIndex;
                // Linear scan per block. A block with no holder, such as one filtered out by
                // isValidText, keeps its text unchanged.
                TextHolder holder = find(textHolders, pageNum, textIndex);
                if (holder == null) {
                    continue;
                }
                String translatedText = holder.getText();
                // getText falls back to the original when no translation was filled in, so such a
                // block is rewritten with its own text.
                boolean applied = editor.replaceText(block,translatedText, block.style);
                if (!applied) {
                    throw new IllegalStateException("Cannot translate PDF text block " + pageNum + "-" + textIndex + ": " + editor.getLastError());
                }
                isPageModified = true;
            }
            if (isPageModified && !editor.savePageContent(pageNum)) {
                throw new IllegalStateException("Cannot save translated PDF page " + pageNum + ": " + editor.getLastError());
            }
        }
    }

    /**
     * Returns the first holder with that page and block index, or null.
     */
    private static TextHolder find(List<TextHolder> textHolders, int pageNum, int blockIndex) {
        for (TextHolder item : textHolders) {
            if (item.getPageNumber() == pageNum && item.getTextIndex() == blockIndex) {
                return item;
            }
        }
        return null;
    }

    public static List<TextHolder> getTextHoldersForTranslate(PageBlocks page, int totalPage) {
        List<TextHolder> textHolders = new ArrayList<>();
        int maxPage = Math.min(totalPage, MAX_PAGE_TRANSLATE);
        for (int i = 0; i < maxPage; i++) {
            ArrayList<TextBlock> blockList = ((PdfEditorEngine) page).getTextBlocks(i);
            for (TextBlock block : blockList) {
                if (block == null) {
                    continue;
                }
                String text = block.text;
                if (!block.isText() || !block.editable || !isValidText(text)) {
                    continue;
                }
                // The page index i is zero-based, so ids are keyed like "0-3" for block 3 on the
                // first page.
                textHolders.add(new TextHolder(i, block.blockIndex, text));
            }
        }
        return textHolders;
    }

    public static boolean isValidText(String text) {
        if (TextUtils.isEmpty(text)) {
            // Skip empty text
            return false;
        }
        if (SKIP_PATTERN.matcher(text).matches()) {
            // Skip text made only of digits and whitespace, only of symbols, or only of dots
            return false;
        }
        return true;
    }
}
