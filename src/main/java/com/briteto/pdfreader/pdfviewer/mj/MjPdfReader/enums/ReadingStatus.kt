package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.enums

/** Reading state of a PDF, stored in pdf_table's reading column by PdfRecordDao.updateReading. */
enum class ReadingStatus
