// Stand-in for ML Kit translation's model file names (com.google.mlkit:translate, not served): a language-pair
// model such as "en_de" is kept as the three files that AppHelper.loadRapidResponseFiles looks up for the pair.

package app.mlkit;

import java.util.Arrays;
import java.util.List;

public final class TranslateModelFiles {
    private TranslateModelFiles() {
    }

    public static List<String> fileNamesFor(String modelName) {
        return Arrays.asList(
                "nmt_rapid_response_" + modelName + ".pb.bin",
                "fallback_to_pb_" + modelName + ".pb.bin",
                "stt_rapid_response_" + modelName + ".pb.bin");
    }
}
