/*
 * Holds one listed file's metadata as nullable properties, plus a favorite flag that starts false,
 * and is Serializable. equals and hashCode cover all eight properties, including favorite, so two
 * items with the same path but different favorite flags are unequal.
 */
package app.filelist

import java.io.Serializable
import java.util.Date

class PdfFileItem(

    var name: String?,
    val date: Date?,
    var time: Long?,
    var size: String?,
    var realSize: Long?,
    val extension: String?,
    var absolutePath: String?

) : Serializable {
    var favorite: Boolean =false
    /**
     * The no-argument form leaves every constructor property null.
     */
    constructor(
    ) : this( null, null, null,null,null,null,null

    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PdfFileItem) return false

        if (name != other.name) return false
        if (date != other.date) return false
        if (time != other.time) return false
        if (size != other.size) return false
        if (realSize != other.realSize) return false
        if (extension != other.extension) return false
        if (absolutePath != other.absolutePath) return false
        if (favorite != other.favorite) return false

        return true
    }

    /**
     * The hash uses the usual 31 multiplier and treats null as 0. For an all-null item with
     * favorite false, each step stays 0 and the final step gives 31*0 + 1237 = 1237. Most
     * properties are var, so changing one after the item is put in a hash-based collection changes
     * its hash.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (realSize?.hashCode() ?: 0)
        result = 31 * result + (extension?.hashCode() ?: 0)
        result = 31 * result + (absolutePath?.hashCode() ?: 0)
        result = 31 * result + favorite.hashCode()
        return result
    }

    /**
     * The labels here differ from the property names, for example pdfName for name and isFav for
     * favorite.
     */
    override fun toString(): String {
        return "PdfList(pdfName=$name, pdfDate=$date, pdfTime=$time, pdfSize=$size, pdfRealSize=$realSize, pdfExt=$extension, absPath=$absolutePath, isFav=$favorite)"
    }


}
