/*
 * Decides whether an Office document needs a password and, if it does, hands its bytes to the
 * matching format decryptor. It also guards OOXML encryption for saving. probe inspects
 * compound-file stream names and header fields, or asks whether a ZIP package is encrypted, and
 * returns a type with a password flag. prepare dispatches on that type. Every NONE result carries
 * false, so prepare never reaches a decryptor for NONE.
 */
package com.sysafen.ezteditor.core.common

/** Bề mặt hợp nhất cho bảo vệ mật khẩu Office. */
object OfficeCrypto {

    /** Giải mã trước khi mở. Hàm không thay đổi khi tài liệu không mã hóa. */
    fun prepare(bytes: ByteArray, name: String, password: String? = null): ByteArray {
        val probe = probe(bytes, name)
        // Unprotected input comes back as the same array, so any file can be passed through
        // prepare.
        if (!probe.passwordRequired) return bytes
        // Only null raises PasswordRequired, labelled by displayName; an empty string still goes
        // on to the decryptor.
        if (password == null) throw OfficeCryptoException.PasswordRequired(displayName(probe.type))
        return when (probe.type) {
            OfficeProtectionType.OOXML -> Ecma376Decryptor.decrypt(bytes, password)
            OfficeProtectionType.DOC -> LegacyOfficeDecryptor.decryptDoc(bytes, password)
            OfficeProtectionType.XLS -> LegacyOfficeDecryptor.decryptXls(bytes, password)
            OfficeProtectionType.PPT -> LegacyOfficeDecryptor.decryptPpt(bytes, password)
            OfficeProtectionType.ODF, OfficeProtectionType.HWPX -> OdfPasswordDecryptor.decrypt(bytes, password)
            OfficeProtectionType.HWP -> HwpPasswordDecryptor.decrypt(bytes, password)
            OfficeProtectionType.NONE -> bytes
        }
    }

    /** Xác định loại tài liệu và việc có cần mật khẩu để mở hay không. */
    fun probe(bytes: ByteArray, name: String): OfficeProtectionProbe = when {
        // Encrypted OOXML is itself a compound file, so its EncryptionInfo/EncryptedPackage pair
        // is tested before any legacy stream name.
        CfbContainer.isCfb(bytes) -> {
            val cfb = CfbContainer.parse(bytes)
            when {
                cfb.hasStream("EncryptionInfo") && cfb.hasStream("EncryptedPackage") ->
                    OfficeProtectionProbe(OfficeProtectionType.OOXML, true)
                cfb.hasStream("WordDocument") -> {
                    val fib = cfb.stream("WordDocument")
                    // A stream shorter than 20 bytes, or one not starting with 0xA5EC, yields NONE
                    // and skips the later stream checks. Otherwise the flag is bit 0x0100 of the
                    // 16-bit field at offset 10.
                    if (fib.size >= 20 && fib.u16(0) == 0xA5EC) {
                        val flags = fib.u16(10)
                        OfficeProtectionProbe(OfficeProtectionType.DOC, flags and 0x0100 != 0)
                    } else OfficeProtectionProbe(OfficeProtectionType.NONE, false)
                }
                cfb.hasStream("Workbook") || cfb.hasStream("Book") -> {
                    val workbook = if (cfb.hasStream("Workbook")) cfb.stream("Workbook")
                    else cfb.stream("Book")
                    var offset = 0
                    var records = 0
                    var encrypted = false
                    // Walks 4-byte record headers (16-bit id, 16-bit length), capped at one
                    // million records. For example, a record at offset 0 with length 16 moves the
                    // cursor to 20. A record running past the stream end stops the scan with
                    // encrypted still false.
                    while (offset + 4 <= workbook.size && records++ < 1_000_000) {
                        val id = workbook.u16(offset)
                        val len = workbook.u16(offset + 2)
                        if (offset + 4 + len > workbook.size) break
                        if (id == 0x002F) {
                            encrypted = true
                            break
                        }
                        offset += 4 + len
                    }
                    OfficeProtectionProbe(OfficeProtectionType.XLS, encrypted)
                }
                cfb.hasStream("PowerPoint Document") -> {
                    if (!cfb.hasStream("Current User")) OfficeProtectionProbe(OfficeProtectionType.PPT, false)
                    else {
                        val user = cfb.stream("Current User")
                        val document = cfb.stream("PowerPoint Document")
                        if (user.size < 20) OfficeProtectionProbe(OfficeProtectionType.PPT, false)
                        else {
                            // This 32-bit offset points into the PowerPoint Document stream. toInt
                            // turns values above Int.MAX_VALUE negative, and the check rejects
                            // those along with offsets lacking room for an 8-byte header.
                            val atomOffset = user.u32(16).toInt()
                            if (atomOffset < 0 || atomOffset + 8 > document.size) {
                                OfficeProtectionProbe(OfficeProtectionType.PPT, false)
                            } else {
                                val typeCode = document.u16(atomOffset + 2)
                                // Counts as encrypted only when the header has type 0x0FF5 at +2
                                // and the 32-bit value 0x20 at +4.
                                val encrypted = typeCode == 0x0FF5 && document.u32(atomOffset + 4) == 0x20L
                                OfficeProtectionProbe(OfficeProtectionType.PPT, encrypted)
                            }
                        }
                    }
                }
                cfb.hasStream("FileHeader") -> {
                    val header = cfb.stream("FileHeader")
                    // Headers under 40 bytes count as unprotected; otherwise bit 0x02 of the
                    // 32-bit field at offset 36 is the flag.
                    if (header.size < 40) OfficeProtectionProbe(OfficeProtectionType.HWP, false)
                    else OfficeProtectionProbe(
                        OfficeProtectionType.HWP,
                        header.u32(36) and 0x02L != 0L,
                    )
                }
                else -> OfficeProtectionProbe(OfficeProtectionType.NONE, false)
            }
        }
        OfficeCryptoKt.isZipMagic(bytes) -> {
            // The name only picks HWPX for an encrypted ZIP with extension hwpx, and ODF for any
            // other name. Unencrypted ZIPs, plain OOXML included, are NONE.
            val ext = DocKind.extOf(name)
            if (OdfPasswordDecryptor.isEncrypted(bytes)) {
                val type = if (ext == "hwpx") OfficeProtectionType.HWPX else OfficeProtectionType.ODF
                OfficeProtectionProbe(type, true)
            } else OfficeProtectionProbe(OfficeProtectionType.NONE, false)
        }
        else -> OfficeProtectionProbe(OfficeProtectionType.NONE, false)
    }

    /** Mã hóa gói OOXML bằng Agile AES-256/SHA-512. */
    fun protectOoxml(bytes: ByteArray, password: String): ByteArray {
        // Non-ZIP input throws IllegalArgumentException before any key is generated.
        require(OfficeCryptoKt.isZipMagic(bytes)) { "Only OOXML ZIP packages can be password protected" }
        return OoxmlAgileEncryptor.encrypt(bytes, password)
    }

    /**
     * Label used in PasswordRequired; NONE falls back to the generic "Office".
     */
    private fun displayName(type: OfficeProtectionType): String = when (type) {
        OfficeProtectionType.OOXML -> "DOCX/XLSX/PPTX"
        OfficeProtectionType.DOC -> "DOC"
        OfficeProtectionType.XLS -> "XLS"
        OfficeProtectionType.PPT -> "PPT"
        OfficeProtectionType.ODF -> "ODT/ODS/ODP"
        OfficeProtectionType.HWP -> "HWP"
        OfficeProtectionType.HWPX -> "HWPX"
        OfficeProtectionType.NONE -> "Office"
    }
}
