package com.bririzo.tools.ai.feature.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which of a PDF's text blocks go out for AI translation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextHelperTest {
    @Test
    public void numbersSymbolsAndDotsAreNotSentButWordsAre() {
        for (String skipped : new String[] {"", null, "12 34", "3", "--", "•", ". . .", "..."}) {
            assertFalse(String.valueOf(skipped), TextHelper.isValidText(skipped));
        }
        for (String sent : new String[] {"a1", "Hello world.", "Chapter 3", "ça", "1. Introduction"}) {
            assertTrue(sent, TextHelper.isValidText(sent));
        }
    }
}
