/*
 * Holds the string keys, each prefixed format_, for a format-conversion job's stage, source name,
 * input path, result name and path, error, target and selected sheet; all of them are private to
 * this class.
 */
package com.sysafen.ezteditor.core.engine;

public final class FormatConversionJobsKt {
    private static final String KEY_STAGE_FORMAT = "format_stage";
    private static final String KEY_SOURCE_NAME_FORMAT = "format_source_name";
    private static final String KEY_INPUT_PATH_FORMAT = "format_input_path";
    private static final String KEY_RESULT_NAME_FORMAT = "format_result_name";
    private static final String KEY_RESULT_PATH_FORMAT = "format_result_path";
    private static final String KEY_ERROR_FORMAT = "format_error";
    private static final String KEY_TARGET_FORMAT = "format_target";
    private static final String KEY_SELECTED_SHEET = "format_selected_sheet";
}
