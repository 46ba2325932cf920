/*
 * Wraps a read-only RandomAccessFile as a PdfSeekableStream and maps reads, seeks and close onto
 * it.
 */
package app.editor

import com.briteto.pdf.PdfSeekableStream

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class PdfFileStream(file: File?) : PdfSeekableStream {
    /**
     * The file is opened when the object is built, so a missing file throws from the constructor
     * rather than on the first read.
     */
    val file: RandomAccessFile? = RandomAccessFile(file, "r")

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return file!!.read(buffer, offset, length)
    }

    @Throws(IOException::class)
    override fun seek(offset: Long, origin: Int): Long {
        val raf = file
        var targetPosition: Long
        // Origin 0 is absolute, 1 is relative to the current pointer and 2 is relative to the end;
        // offset -10 with origin 2 on a 100-byte file lands at 90.
        when (origin) {
            0 -> targetPosition = offset
            1 -> targetPosition = raf!!.filePointer + offset
            2 -> targetPosition = raf!!.length() + offset
            else -> throw IOException("Unsupported seek origin: $origin")
        }
        raf!!.seek(targetPosition)
        return raf.filePointer
    }

    override fun close() {
        // Errors from closing are swallowed.
        try {
            file!!.close()
        } catch (ignored: Throwable) {
        }
    }
}
