/*
 * Provides a Comparator whose kind, fixed at construction, picks both the element class and the
 * ordering; elements of any other class make the casts throw ClassCastException. Several kinds
 * sort PdfFileItem records newest first with missing times first, some sort files by modification
 * time or name in descending order, and others defer to comparators or fields of the POI, Commons
 * Codec and Commons Compress types. Kind 0 is the only guarded one: it returns 0 when CrashShield
 * marks BannerAdEntry as crashed or when the comparison throws.
 */
package sorting

import app.annotation.FileNames
import com.applovin.impl.c8_2
import com.applovin.impl.d8_2
import app.banner.BannerAdEntry
import belvera.CrashShield
import app.filelist.PdfFileItem
import items.ListEntry
import org.apache.commons.codec.language.bm.Rule
import org.apache.commons.compress.archivers.dump.DumpArchiveEntry
import org.apache.commons.compress.harmony.unpack200.IcTuple
import org.apache.poi.ddf.EscherDggRecord
import org.apache.poi.extractor.ExtractorFactory
import org.apache.poi.extractor.ExtractorProvider
import org.apache.poi.hssf.record.ColumnInfoRecord
import org.apache.poi.xssf.util.CTColComparator
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol
import scheduling.Schedulable
import scheduling.TaskScheduler
import java.io.File
import java.util.Comparator

class SortComparator(@JvmField val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                a as PdfFileItem
                b as PdfFileItem
                var result = 0
                // While the crash flag is set, result stays 0 and every pair compares as equal.
                if (!CrashShield.isCrashed(BannerAdEntry::class.java)) {
                    try {
                        // Records without a time come first, the rest newest first
                        val first = a.time
                        // Example: a.time 5 and b.time 9 give 9.compareTo(5) = 1, so a sorts after
                        // b and newer records come first; if only b has no time, the result is 1.
                        result = if (first != null) {
                            val second = b.time
                            if (second != null) second.compareTo(first) else 1
                        } else {
                            -1
                        }
                    } catch (e2: Throwable) {
                        CrashShield.reportCrash(BannerAdEntry::class.java, e2)
                    }
                }
                return result
            }
            1 -> {
                a as d8_2
                b as d8_2
                return c8_2.b(a, b)
            }
            2 -> {
                a as PdfFileItem
                b as PdfFileItem
                val first = a.time
                return if (first != null) {
                    val second = b.time
                    if (second != null) second.compareTo(first) else 1
                } else {
                    -1
                }
            }
            3 -> {
                a as File
                b as File
                // Comparing b to a puts the most recently modified file first.
                return b.lastModified().compareTo(a.lastModified())
            }
            4 -> {
                a as File
                b as File
                // Names in reverse, case-sensitive String order.
                return b.name.compareTo(a.name)
            }
            5 -> {
                a as File
                b as File
                // Only the first prefixLength characters of each name are compared, so both names
                // must be at least that long or substring throws.
                val prefixLength = FileNames.prefixLength
                val namePart1 = a.name.substring(0, prefixLength)
                val namePart2 = b.name.substring(0, prefixLength)
                return namePart1.compareTo(namePart2)
            }
            6 -> {
                // Columns by their max index
                a as CTCol
                b as CTCol
                return CTColComparator.BY_MAX.compare(a, b)
            }
            7 -> {
                // Columns by their min index, then their max index
                a as CTCol
                b as CTCol
                return CTColComparator.BY_MIN_MAX.compare(a, b)
            }
            8 -> {
                a as PdfFileItem
                b as PdfFileItem
                val first = a.time
                return if (first != null) {
                    val second = b.time
                    if (second != null) second.compareTo(first) else 1
                } else {
                    -1
                }
            }
            // These kinds share one rule: larger sortValue first.
            9, 10, 11, 12, 20 -> {
                a as ListEntry
                b as ListEntry
                return b.sortValue.compareTo(a.sortValue)
            }
            13 -> {
                a as Rule.Phoneme
                b as Rule.Phoneme
                return Rule.Phoneme.COMPARATOR.compare(a, b)
            }
            14 -> {
                a as DumpArchiveEntry
                b as DumpArchiveEntry
                // Entries without a name sort last.
                if (a.name == null || b.name == null) {
                    return Int.MAX_VALUE
                }
                return a.name.compareTo(b.name)
            }
            15 -> {
                a as IcTuple
                b as IcTuple
                // Ascending by tuple index.
                return a.tupleIndex.compareTo(b.tupleIndex)
            }
            16 -> {
                a as EscherDggRecord.FileIdCluster
                b as EscherDggRecord.FileIdCluster
                // By drawing group, then the cluster using more shape ids first
                val byGroup = a.drawingGroupId.compareTo(b.drawingGroupId)
                return if (byGroup != 0) byGroup else b.numShapeIdsUsed.compareTo(a.numShapeIdsUsed)
            }
            17 -> {
                a as ExtractorProvider
                b as ExtractorProvider
                // Providers are ordered by the fully qualified name of their runtime class.
                return a.javaClass.name.compareTo(b.javaClass.name)
            }
            18 -> {
                a as ColumnInfoRecord
                b as ColumnInfoRecord
                // Ascending by first column index.
                return a.firstColumn - b.firstColumn
            }
            19 -> {
                a as ByteArray
                b as ByteArray
                // Shorter arrays come first, and equal-length arrays are ordered by their first
                // differing signed byte; for example, [1, 2] against [1, 5] gives 2 - 5 = -3.
                return if (a.size == b.size) {
                    for (i in a.indices) {
                        val byte1 = a[i]
                        val byte2 = b[i]
                        if (byte1 != byte2) {
                            return byte1 - byte2
                        }
                    }
                    0
                } else {
                    a.size - b.size
                }
            }
            21 -> {
                a as File
                b as File
                // Same ordering as kind 3: newest modification time first.
                return b.lastModified().compareTo(a.lastModified())
            }
            else -> {
                // Every kind not matched above expects TaskScheduler instances and sorts them by
                // ascending key.
                a as Schedulable
                b as Schedulable
                return (a as TaskScheduler).key.compareTo((b as TaskScheduler).key)
            }
        }
    }
}
