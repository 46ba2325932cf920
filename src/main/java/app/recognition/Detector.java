package app.recognition;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import com.google.android.gms.tasks.Task;

/**
 * One text recognizer with its options (script and model size); each run's log records the mode
 * DEFAULT_MODE, a single still image.
 */
public final class Detector {
    public static final int DEFAULT_MODE = 1;

    public final TextRecognizerOptionsInterface options;

    public Detector(TextRecognizerOptionsInterface options) {
        this.options = options;
    }

    public Task<Text> process(InputImage image) {
        return TextRecognition.getClient(options).process(image);
    }
}
