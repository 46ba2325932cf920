/*
 * Holds the key names for an office-to-PDF job's stage, source kind and name, input, result, error
 * and export options such as selected sheets or slides, hidden sheets, print areas and notes.
 */
package com.sysafen.ezteditor.core.engine;

public final class OfficeToPdfJobsKt {
    private static final String KEY_STAGE = "stage";
    private static final String KEY_SOURCE_KIND = "source_kind";
    private static final String KEY_SOURCE_NAME = "source_name";
    private static final String KEY_ERROR = "error";
    private static final String KEY_RESULT_PATH = "result_path";
    private static final String KEY_RESULT_NAME = "result_name";
    private static final String KEY_SELECTED_SHEETS = "selected_sheets";
    private static final String KEY_SELECTED_SLIDES = "selected_slides";
    private static final String KEY_INCLUDE_HIDDEN_SHEETS = "include_hidden_sheets";
    private static final String KEY_USE_PRINT_AREAS = "use_print_areas";
    private static final String KEY_INCLUDE_NOTES = "include_notes";
    private static final String KEY_INPUT_PATH = "input_path";

    /**
     * The only public member; any code that enqueues jobs or looks them up by this queue name must
     * use this exact string, suffix included.
     */
    public static final String ENGINE_CONVERSION_QUEUE_NAME = "office-to-pdf-serial-queue-v1";
}
