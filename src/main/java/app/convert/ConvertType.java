package app.convert;

/**
 * Conversion kinds a task can request: seven file-format pairs plus translation.
 */
public enum ConvertType {
   DOC_TO_PDF,
   XLS_TO_PDF,
   PPT_TO_PDF,
   PDF_TO_DOC,
   IMG_TO_DOC,
   IMG_TO_XLS,
   HWP_TO_PDF,
   TRANSLATE
}
