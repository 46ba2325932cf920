package captions

import app.crypto.stream.EncryptedStream
import app.state.OpenAdLoadCallback
import app.util.FieldMath
import doc.model.StateList

/**
 * Reads the caption of a gso, table or equation control: its list header record (tag 72), whose
 * current header the reader holds, then the caption's paragraphs, so that the reader stands after
 * them. The caption holder keeps none of them.
 */
object CaptionReader {
    @JvmStatic
    fun read(caption: OpenAdLoadCallback, reader: EncryptedStream) {
        reader.skipRemaining()
        FieldMath.parseParagraphs(StateList(), reader)
    }
}
