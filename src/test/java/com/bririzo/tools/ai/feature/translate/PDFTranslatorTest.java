package com.bririzo.tools.ai.feature.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AI translation's reply: the chat answer is read as a JSON map from text id to translation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PDFTranslatorTest {
    @Test
    public void aFencedJsonBlockIsReadOutOfTheAnswer() {
        Map map = PDFTranslator.parseResponse("Here you are:\n```json\n{\"0-1\": \"Bonjour\", \"1-2\": \"Merci\"}\n```\nDone.");
        assertEquals("Bonjour", map.get("0-1"));
        assertEquals("Merci", map.get("1-2"));
    }

    @Test
    public void anAnswerWithoutAClosedFenceIsReadWhole() {
        assertEquals("Hola", PDFTranslator.parseResponse("{\"0-1\": \"Hola\"}").get("0-1"));
        assertThrows(RuntimeException.class, () -> PDFTranslator.parseResponse("```json {\"0-1\": \"Hola\"}"));
    }

    @Test
    public void anEmptyAnswerFailsTheTranslation() {
        assertEquals("TranslateTask failed (no response)",
                assertThrows(RuntimeException.class, () -> PDFTranslator.parseResponse("")).getMessage());
    }
}
