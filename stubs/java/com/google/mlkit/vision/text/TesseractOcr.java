// Part of the stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): hands an image file on to
// Tesseract (the Debian package tesseract-ocr, the `tesseract` program) and reads back its words with their boxes. Plain Java,
// so that other stand-ins (the local server's image-to-Word and image-to-table) call it too.

package com.google.mlkit.vision.text;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TesseractOcr {
    /** One recognised word: the numbers of its block, paragraph and line, its box in pixels and its text. */
    public static final class Word {
        public final int block, paragraph, line;
        public final int left, top, right, bottom;
        public final String text;

        Word(int block, int paragraph, int line, int left, int top, int right, int bottom, String text) {
            this.block = block;
            this.paragraph = paragraph;
            this.line = line;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.text = text;
        }
    }

    private static List<String> installed;

    private TesseractOcr() {
    }

    /** The Tesseract language data for an ML Kit script, or null when it is not installed (or Tesseract is not). */
    public static String language(int script) {
        String lang = script == TextRecognizerOptionsInterface.CHINESE ? "chi_sim"
                : script == TextRecognizerOptionsInterface.DEVANAGARI ? "hin"
                : script == TextRecognizerOptionsInterface.JAPANESE ? "jpn"
                : script == TextRecognizerOptionsInterface.KOREAN ? "kor" : "eng";
        return installedLanguages().contains(lang) ? lang : null;
    }

    private static synchronized List<String> installedLanguages() {
        if (installed == null) {
            try {
                // The first line names the data folder; the language codes follow, one a line.
                installed = Arrays.asList(run("tesseract", "--list-langs").split("\\s+"));
            } catch (IOException e) {
                installed = new ArrayList<>();
            }
        }
        return installed;
    }

    /** The words that Tesseract reads in the image file (PNG or JPEG), in reading order. */
    public static List<Word> words(File image, String language) throws IOException {
        List<Word> words = new ArrayList<>();
        // TSV columns: level page block paragraph line word left top width height confidence text; level 5 is a word.
        for (String row : run("tesseract", image.getAbsolutePath(), "stdout", "-l", language, "tsv").split("\n")) {
            String[] c = row.split("\t");
            if (c.length < 12 || !"5".equals(c[0]) || c[11].trim().isEmpty()) {
                continue;
            }
            int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
            words.add(new Word(Integer.parseInt(c[2]), Integer.parseInt(c[3]), Integer.parseInt(c[4]),
                    left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]), c[11].trim()));
        }
        return words;
    }

    /** The image's text: words of a line joined by spaces, lines by newlines, paragraphs by a blank line. */
    public static String text(File image, String language) throws IOException {
        StringBuilder text = new StringBuilder();
        Word last = null;
        for (Word word : words(image, language)) {
            if (last != null) {
                text.append(last.block != word.block || last.paragraph != word.paragraph ? "\n\n"
                        : last.line != word.line ? "\n" : " ");
            }
            text.append(word.text);
            last = word;
        }
        return text.toString();
    }

    private static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed: exit " + process.exitValue());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
