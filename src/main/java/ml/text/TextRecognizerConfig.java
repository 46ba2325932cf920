/*
 * Settings supplied to a text recognizer: names and strings, numeric limits, an enable flag and
 * the Executor to run on.
 */
package ml.text;

import java.util.concurrent.Executor;

public interface TextRecognizerConfig {
    String getCacheDir();

    String getLanguageHint();

    boolean isEnabled();

    String getModelName();

    int getMaxResults();

    String getApiKey();

    int getThreadCount();

    String getTag();

    Executor getExecutor();
}
