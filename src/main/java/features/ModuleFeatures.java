package features;

import com.google.android.gms.common.Feature;

/** Optional module features of the text recognizer, one per recognizer option (MiscUtils.getRequiredFeatures). */
public final class ModuleFeatures {
    public static final Feature[] noFeatures = new Feature[0];
    public static final Feature optionTwoFeature = new Feature("ocr_chinese", 1L);
    public static final Feature optionThreeFeature = new Feature("ocr_devanagari", 1L);
    public static final Feature optionFourFeature = new Feature("ocr_japanese", 1L);
    public static final Feature optionFiveFeature = new Feature("ocr_korean", 1L);
    public static final Feature optionSixToEightFeature = new Feature("ocr_common", 1L);
    public static final Feature defaultFeature = new Feature("ocr", 1L);

    private ModuleFeatures() {
    }
}
