/*
 * Declares the Room data-access interface for pdf_table, where every query and update except
 * findAll selects rows by matching the file_path column against a fileHash argument.
 */
package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.enums.ReadingStatus
import java.time.LocalDateTime

@Dao
interface PdfRecordDao {
    @Query("SELECT * FROM pdf_table")
    fun findAll(): List<PdfRecord>

    /**
     * Returns null when no row has this file_path, so a missing record differs from a saved page.
     */
    @Query("SELECT page_number FROM pdf_table WHERE file_path = :fileHash")
    fun findSavedPage(fileHash: String): Int?

    @Query("SELECT password FROM pdf_table WHERE file_path = :fileHash")
    fun findPdfPassword(fileHash: String): String?

    @Insert
    fun insert(saveLocations: PdfRecord)

    /**
     * Room deletes the row whose primary key matches the given record.
     */
    @Delete
    fun delete(record: PdfRecord)

    @Query("UPDATE pdf_table SET password = :password WHERE file_path = :fileHash")
    fun updatePassword(fileHash: String, password: String)

    /**
     * EXISTS only checks that a row is present, so a row with a null password still yields true.
     */
    @Query("SELECT EXISTS(SELECT password FROM pdf_table WHERE file_path = :fileHash)")
    fun hasRecord(fileHash: String): Boolean

    /**
     * Room returns the number of changed rows, which is 0 when no row matches; the other updates
     * change nothing in that case without reporting it.
     */
    @Query("UPDATE pdf_table SET page_number = :page WHERE file_path = :fileHash")
    fun updatePageNumber(fileHash: String, page: Int): Int?

    @Query("UPDATE pdf_table SET is_favorite = :favorite WHERE file_path = :fileHash")
    fun updateFavorite(fileHash: String, favorite: Boolean)

    @Query("UPDATE pdf_table SET reading = :readingStatus WHERE file_path = :fileHash")
    fun updateReading(fileHash: String, readingStatus: ReadingStatus)

    /**
     * A null argument clears last_opened.
     */
    @Query("UPDATE pdf_table SET last_opened  = :lastOpened WHERE file_path = :fileHash")
    fun updateLastOpened(fileHash: String, lastOpened: LocalDateTime?)
}
