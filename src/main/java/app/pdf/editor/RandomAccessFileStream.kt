/*
 * A read-only seekable stream over a file for the PDF library. Reads pass straight to
 * RandomAccessFile, while seek turns relative origins into an absolute position.
 */
package app.pdf.editor

import com.briteto.pdf.PdfSeekableStream
import java.io.File
import java.io.RandomAccessFile

class RandomAccessFileStream(file: File) : PdfSeekableStream {
   /**
    * Opening in "r" mode fails at construction if the file cannot be read.
    */
   val file: RandomAccessFile = RandomAccessFile(file, "r")

   override fun close() {
      // Errors while closing are swallowed, so close never throws.
      runCatching { this.file.close() }
   }

   override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
      return this.file.read(buffer, offset, length)
   }

   // origin: 0 = start of file, 1 = current position, 2 = end of file
   override fun seek(offset: Long, origin: Int): Long {
      var position = offset
      if (origin != 0) {
         val base = when (origin) {
            1 -> this.file.filePointer
            2 -> this.file.length()
            else -> throw IllegalArgumentException("Unknown seek origin: $origin")
         }
         position += base
      }

      // Negative targets clamp to 0. For example, origin 2 with length 100 and offset -150 gives
      // -50, which seeks to 0. The returned pointer reports the actual position.
      this.file.seek(if (position < 0L) 0L else position)
      return this.file.filePointer
   }
}
