package com.sysafen.ezteditor.feature.tools;

/**
 * Where the tools screen sends the user.
 */
public interface ToolsNavigator
{
	/**
	 * Opens the PDF-to-document conversion.
	 */
	void openPdfDocumentConversion(ConversionRequest request);

	/**
	 * Opens the PDF-to-sheet conversion.
	 */
	void openPdfSheetConversion(ConversionRequest request);

	/**
	 * Opens the PDF-to-slides conversion.
	 */
	void openPdfSlidesConversion(ConversionRequest request);

	/**
	 * Opens the searchable PDF conversion.
	 */
	void openSearchablePdfConversion(ConversionRequest request);

	/**
	 * Opens the batch conversion.
	 */
	void openBatchConversion(ConversionRequest request);

	/**
	 * Opens the Office-to-PDF conversion.
	 */
	void openOfficePdfConversion(ConversionRequest request);

	/**
	 * Opens the Hancom conversion.
	 */
	void openHancomConversion(ConversionRequest request);

	/**
	 * Opens the ODF conversion.
	 */
	void openOdfConversion(ConversionRequest request);

	/**
	 * Opens the legacy format conversion.
	 */
	void openLegacyConversion(ConversionRequest request);

	/**
	 * Opens the Images-to-PDF page.
	 */
	void openImagesToPdfFromTools();

	/**
	 * Opens the scanner.
	 */
	void openScannerFromTools();

	/**
	 * Opens the files screen.
	 */
	void openFilesFromTools();

	/**
	 * Opens the account screen.
	 */
	void openAccountFromTools();

	/**
	 * Opens the home screen.
	 */
	void openHomeFromTools();

	/**
	 * Opens the recent files screen.
	 */
	void openRecentFromTools();
}
