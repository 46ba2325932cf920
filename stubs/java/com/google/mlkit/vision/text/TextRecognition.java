// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): hands the image on to Tesseract
// (TesseractOcr) in the background and builds the Text that ML Kit would give; a script whose Tesseract language data is
// not installed has no model, so its requests fail with that reason.

package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class TextRecognition {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "text-recognition");
        thread.setDaemon(true);
        return thread;
    });

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                String language = TesseractOcr.language(options.getScriptCode());
                if (language == null) {
                    return Tasks.forException(new IllegalStateException(
                            "No " + options.getLanguageName() + " text recognition model is available."));
                }
                return Tasks.call(BACKGROUND, () -> recognize(image.bitmap, language));
            }

            @Override
            public void close() {
            }
        };
    }

    /** Writes the bitmap to a temporary PNG, has Tesseract read it, and groups its words: a paragraph is a block. */
    static Text recognize(Bitmap bitmap, String language) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File file = File.createTempFile("ocr", ".png");
        try {
            ImageIO.write(image, "png", file);
            List<Text.TextBlock> blocks = new ArrayList<>();
            List<Text.Line> lines = new ArrayList<>();
            StringBuilder line = new StringBuilder();
            Rect lineBox = null;
            TesseractOcr.Word last = null;
            for (TesseractOcr.Word word : TesseractOcr.words(file, language)) {
                boolean newBlock = last != null && (last.block != word.block || last.paragraph != word.paragraph);
                if (last != null && (newBlock || last.line != word.line)) {
                    lines.add(new Text.Line(line.toString(), lineBox));
                    line.setLength(0);
                    lineBox = null;
                }
                if (newBlock) {
                    blocks.add(block(lines));
                    lines = new ArrayList<>();
                }
                line.append(line.length() > 0 ? " " : "").append(word.text);
                Rect box = new Rect(word.left, word.top, word.right, word.bottom);
                if (lineBox == null) {
                    lineBox = box;
                } else {
                    lineBox.union(box);
                }
                last = word;
            }
            if (last != null) {
                lines.add(new Text.Line(line.toString(), lineBox));
                blocks.add(block(lines));
            }
            StringBuilder text = new StringBuilder();
            for (Text.TextBlock block : blocks) {
                text.append(text.length() > 0 ? "\n" : "").append(block.getText());
            }
            return new Text(text.toString(), blocks);
        } finally {
            file.delete();
        }
    }

    private static Text.TextBlock block(List<Text.Line> lines) {
        StringBuilder text = new StringBuilder();
        Rect box = new Rect(lines.get(0).getBoundingBox());
        for (Text.Line line : lines) {
            text.append(text.length() > 0 ? "\n" : "").append(line.getText());
            box.union(line.getBoundingBox());
        }
        return new Text.TextBlock(text.toString(), box, lines);
    }
}
