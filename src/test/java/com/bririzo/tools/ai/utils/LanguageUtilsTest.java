package com.bririzo.tools.ai.utils;

import static org.junit.Assert.assertEquals;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The AI tools' language: the stored code, its name and its flag. */
@RunWith(AppShell.Host.class)
public class LanguageUtilsTest {
    @Test
    public void theStoredCodeChoosesTheFlagAndUnknownCodesFallBackToEnglish() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("en", LanguageUtils.getLangCode());
        LanguageUtils.setLangCode("de");
        assertEquals("de", LanguageUtils.getLangCode());
        assertEquals(R.drawable.ic_german, LanguageUtils.getLanguageDrawable());
        assertEquals(context.getString(R.string.german), LanguageUtils.getLanguageName(context, "de"));
        // "br" has a name but no flag of its own; an unknown code has neither.
        LanguageUtils.setLangCode("br");
        assertEquals(R.drawable.ic_english, LanguageUtils.getLanguageDrawable());
        assertEquals(context.getString(R.string.brazilian), LanguageUtils.getLanguageName(context, "br"));
        assertEquals(context.getString(R.string.english), LanguageUtils.getLanguageName(context, "xx"));
    }
}
