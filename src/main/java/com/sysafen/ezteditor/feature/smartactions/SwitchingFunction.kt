/*
 * Packs many small lambdas into one Function1 whose kind, fixed at construction, picks the body to
 * run. Each call must pass a value of the type that branch casts to, or it throws
 * ClassCastException.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.google.mlkit.nl.languageid.IdentifiedLanguage
import com.sysafen.ezteditor.core.engine.WriterSearchChunk
import java.util.Locale
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.serializerOrNull

// Shared implementation of several single-argument functions; kind selects the one to run.
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class SwitchingFunction(private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Builds kind 24, which clears the annotations on a class descriptor builder.
     */
    constructor(serializer: KSerializer<*>) : this(24)

    override fun invoke(x: Any?): Any? = when (kind) {
        0     -> { x as AiOfficeSummaryUpdate; Unit }
        1     -> SmartActionsBottomSheet.handleText(x as String)
        2     -> (x as String).any { it.isLetter() }
        // "und" is the tag for an undetermined language, so this is true only when a language was
        // identified.
        3     -> (x as IdentifiedLanguage).languageTag != "und"
        // Masking with 0xff maps a signed byte into 0..255, so -1 prints as "ff", and Locale.ROOT
        // keeps the output independent of the device locale.
        4     -> "%02x".format(Locale.ROOT, (x as Byte).toInt() and 0xff)
        5     -> (x as AcceptedSpellcheckChange).issue.start.area
        6     -> (x as AcceptedSpellcheckChange).issue.start.fnId
        7     -> (x as AcceptedSpellcheckChange).issue.start.top
        8     -> (x as AcceptedSpellcheckChange).issue.start.row
        9     -> (x as AcceptedSpellcheckChange).issue.start.col
        10     -> (x as AcceptedSpellcheckChange).issue.start.inner
        11     -> (x as AcceptedSpellcheckChange).issue.start.off
        12     -> StructuredTableParser.trimCellText(x as String)
        13     -> TranslationTextPolicy.sampleText(x as TranslationTextSegment)
        // True when the range has at least one element; 3..2 is empty, so it gives false.
        14     -> !(x as IntRange).isEmpty()
        15     -> TranslationTextPolicy.isProtectedSegment(x as TranslationTextSegment)
        16    -> TranslationTextPolicy.naturalWords(x as TranslationTextSegment)
        17  -> (x as WriterSearchChunk).base.area
        18  -> (x as WriterSearchChunk).base.fnId
        19  -> (x as WriterSearchChunk).base.top
        20  -> (x as WriterSearchChunk).base.row
        21  -> (x as WriterSearchChunk).base.col
        22  -> (x as WriterSearchChunk).base.inner
        23  -> (x as WriterSearchChunk).base.off
        24     -> { (x as ClassSerialDescriptorBuilder).annotations = emptyList(); Unit }
        // Yields null when the class has no serializer and is not an interface.
        25 -> { val l = x as KClass<Any>; l.serializerOrNull() ?: if (l.java.isInterface) PolymorphicSerializer(l) else null }
        26 -> {
            val l = x as KClass<Any>
            val serializer = l.serializerOrNull() ?: if (l.java.isInterface) PolymorphicSerializer(l) else null
            // The lookup is the same as kind 25, but a found serializer is made nullable.
            if (serializer != null) serializer.nullable else null
        }
        // Same two-digit hex as kind 4, but formatted with the default locale.
        27  -> String.format("%02x", (x as Byte).toInt() and 0xff)
        // Kind 28 returns the cause, which may be null; any kind above 28 expects an Int and
        // returns its successor as text, so 4 gives "5".
        28    -> (x as Throwable).cause
        else  -> ((x as Int) + 1).toString()
    }
}
