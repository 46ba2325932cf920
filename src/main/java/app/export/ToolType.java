/*
 * Plain constants naming each tool entry, carrying no data.
 */
package app.export;

public enum ToolType {
    SUMMARY, TRANSLATE, CHAT_DOCUMENT, EXPORT_IMAGES, PDF_TO_WORD, PDF_TO_EXCEL, PDF_TO_POWERPOINT,
    SHARE, PRINT, EXPORT, COMBINE, COMPRESS, PASSWORD, PAGES, REDACT
}
