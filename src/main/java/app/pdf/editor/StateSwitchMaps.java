/*
 * Builds two lookup tables that turn an enum constant's ordinal into a fixed case number: 1 to 6
 * for the TranslationStage stages and 1 to 3 for the TextIssue kinds. Each table is sized by
 * values().length, so any ordinal not set stays 0.
 */
package app.pdf.editor;

/** Ordinal lookup tables for switch statements over {@link TranslationStage} and {@link TextIssue}. */
public abstract class StateSwitchMaps {
    public static final int[] $SwitchMap$app$pdf$editor$TranslationStage;
    public static final int[] $SwitchMap$app$pdf$editor$TextIssue;

    static {
        int[] stages = new int[TranslationStage.values().length];
        // Each entry is set in its own try, so a constant missing at run time, which raises
        // NoSuchFieldError, skips only that entry.
        try {
            stages[TranslationStage.PREFLIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stages[TranslationStage.DETECTING_LANGUAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stages[TranslationStage.SENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stages[TranslationStage.APPLYING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stages[TranslationStage.SAVING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stages[TranslationStage.VERIFYING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$pdf$editor$TranslationStage = stages;
        int[] issues = new int[TextIssue.values().length];
        try {
            issues[TextIssue.NO_TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            issues[TextIssue.LOCKED_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            issues[TextIssue.UNMAPPED_TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$pdf$editor$TextIssue = issues;
    }
}
