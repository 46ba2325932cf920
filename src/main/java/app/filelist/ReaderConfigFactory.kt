/*
 * Builds the PDF reader configuration used when this package opens documents.
 */
package app.filelist

import androidx.fragment.app.FragmentActivity
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.views.pdfview.CPreviewMode

/**
 * Factory/Utility object for creating common reader configurations.
 */
object ReaderConfigFactory {

    /**
     * Creates a standardized configuration for the PDF reader.
     */
    fun createReaderConfig(context: FragmentActivity): CPDFConfiguration {
        // Starts from the settings loaded from the named JSON configuration, then overrides some
        // of them before returning.
        val config = CPDFConfigurationUtils.normalConfig(
            context,
            "tools_default_configuration.json"
        )
        // Documents open in annotation mode, with link and form-field highlighting off, extra font
        // subsets saved with files, and no annotation author set.
        config.modeConfig.initialViewMode = CPreviewMode.Annotation
        config.readerViewConfig.linkHighlight = false
        config.readerViewConfig.formFieldHighlight = false
        config.globalConfig.fileSaveExtraFontSubset = true
        config.annotationsConfig.annotationAuthor = null
        return config
    }
}
