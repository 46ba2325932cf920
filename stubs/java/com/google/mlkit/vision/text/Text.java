// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): TextRecognition hands each image on
// to Tesseract; a script whose Tesseract language data is not installed has no model.

package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public final class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() { return text; }

    public List<TextBlock> getTextBlocks() { return textBlocks; }

    /** A recognised block: its lines, their joined text and the box around them. */
    public static final class TextBlock {
        private final String text;
        private final Rect boundingBox;
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, List<Line> lines) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.lines = lines;
        }

        public String getText() { return text; }

        public Rect getBoundingBox() { return boundingBox; }

        public List<Line> getLines() { return lines; }
    }

    /** One recognised line of a block, with its box. */
    public static final class Line {
        private final String text;
        private final Rect boundingBox;

        public Line(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public String getText() { return text; }

        public Rect getBoundingBox() { return boundingBox; }
    }
}
