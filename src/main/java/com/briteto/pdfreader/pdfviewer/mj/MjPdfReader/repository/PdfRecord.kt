package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.repository

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.enums.ReadingStatus
import java.time.LocalDateTime

/** A row of pdf_table: what PdfRecordDao keeps per PDF file path. */
@Entity(tableName = "pdf_table")
data class PdfRecord(
    @PrimaryKey @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "page_number") val pageNumber: Int = 0,
    @ColumnInfo(name = "password") val password: String? = null,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
    @ColumnInfo(name = "reading") val reading: ReadingStatus? = null,
    @ColumnInfo(name = "last_opened") val lastOpened: LocalDateTime? = null,
)
