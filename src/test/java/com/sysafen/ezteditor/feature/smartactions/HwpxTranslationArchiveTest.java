package com.sysafen.ezteditor.feature.smartactions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Test;

/** An HWPX document's text is rewritten in its own section XML: only the text runs change. */
public class HwpxTranslationArchiveTest {
    private static final String SECTION = "<hs:sec><hp:p><hp:run><hp:t>Cat &amp; dog</hp:t></hp:run>"
            + "<!-- <hp:t>note</hp:t> --><hp:run><hp:t/><hp:t>Second</hp:t></hp:run></hp:p></hs:sec>";
    private static final String HEADER = "<hh:head><hh:t>not a section</hh:t></hh:head>";

    private static byte[] hwpx() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] e : new String[][] {{"Contents/header.xml", HEADER}, {"Contents/section0.xml", SECTION}, {"mimetype", "application/hwp+zip"}}) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static Map<String, String> entries(byte[] bytes) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    public void sectionTextIsReplacedAndEscapedLeavingTheRest() throws Exception {
        HwpxTranslationPlan plan = HwpxTranslationArchive.INSTANCE.prepare(hwpx());
        // Text runs of sections only; comments, empty runs and the header are not text units.
        List<String> texts = new ArrayList<>();
        for (HwpxTextUnit unit : plan.getUnits()) texts.add(unit.getText());
        assertEquals(List.of("Cat & dog", "Second"), texts);

        Map<String, String> written = entries(plan.render(Map.of(0, "Chat <et> chien")));
        assertArrayEquals(new String[] {"mimetype", "Contents/header.xml", "Contents/section0.xml"}, written.keySet().toArray());
        assertEquals(HEADER, written.get("Contents/header.xml"));
        assertEquals(SECTION.replace("Cat &amp; dog", "Chat &lt;et&gt; chien"), written.get("Contents/section0.xml"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUnitIsRefused() throws Exception {
        HwpxTranslationArchive.INSTANCE.prepare(hwpx()).render(Map.of(2, "x"));
    }
}
