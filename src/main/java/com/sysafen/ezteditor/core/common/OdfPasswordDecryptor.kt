/*
 * Decrypts password-protected OpenDocument packages in memory and returns a plain package. readZip
 * parses the ZIP central directory by hand. parseManifest reads each file-entry's encryption-data
 * from META-INF/manifest.xml. For every protected part, decrypt derives a key, decrypts, verifies
 * the checksum and inflates, replacing the data of the shared PackageEntry in place.
 * removeEncryptionMetadata then edits the same DOM the manifest was parsed into, and writeZip
 * packs everything again. Errors surface as OfficeCryptoException subtypes: Corrupt for malformed
 * input, Unsupported for unhandled features and WrongPassword when decryption, checksum or
 * inflation fails.
 */
package com.sysafen.ezteditor.core.common

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.SAXException

/**
 * Holds no mutable state between calls; every buffer and parsed structure is local to one decrypt
 * or isEncrypted call.
 */
internal object OdfPasswordDecryptor {
    private const val MANIFEST_NS = "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0"
    private const val MANIFEST = "META-INF/manifest.xml"
    /**
     * Per-entry cap of 536,870,912 bytes, applied both to the declared uncompressed size in the
     * central directory and to inflated output.
     */
    private const val MAX_ENTRY_BYTES = 512 * 1024 * 1024
    /**
     * Running total of decompressed bytes across all entries read by readZip; directory entries
     * add nothing.
     */
    private const val MAX_PACKAGE_BYTES = 768 * 1024 * 1024
    /**
     * Upper bound on the manifest's iteration-count; anything above is rejected as Unsupported
     * before any hashing starts.
     */
    private const val MAX_ITERATIONS = 10_000_000
    /**
     * The three signatures are compared with u32 reads at the start of the end record, central
     * headers and local headers.
     */
    private const val ZIP_EOCD_SIGNATURE = 0x06054b50L
    private const val ZIP_CENTRAL_SIGNATURE = 0x02014b50L
    private const val ZIP_LOCAL_SIGNATURE = 0x04034b50L
    /**
     * Fixed lengths of each record before its variable-length name, extra and comment fields.
     */
    private const val ZIP_EOCD_SIZE = 22
    private const val ZIP_CENTRAL_HEADER_SIZE = 46
    private const val ZIP_LOCAL_HEADER_SIZE = 30
    private const val MAX_ZIP_ENTRIES = 100_000
    /**
     * General-purpose flag bits: the encryption bit is rejected, and the UTF-8 bit selects the
     * charset used to decode entry names.
     */
    private const val ZIP_ENCRYPTED_FLAG = 0x0001
    private const val ZIP_UTF8_FLAG = 0x0800
    /**
     * Falls back to ISO-8859-1 when the runtime lacks the Cp437 charset, so name decoding never
     * fails on lookup.
     */
    private val ZIP_LEGACY_CHARSET: Charset =
        runCatching { Charset.forName("Cp437") }.getOrDefault(StandardCharsets.ISO_8859_1)

    /**
     * Returns the input array itself when no file-entry carries encryption-data; otherwise returns
     * a freshly written ZIP holding the decrypted parts and the stripped manifest.
     */
    fun decrypt(bytes: ByteArray, password: String): ByteArray {
        val packageEntries = readZip(bytes)
        val manifestEntry = packageEntries[MANIFEST]
            ?: throw OfficeCryptoException.Corrupt("Gói ODF thiếu META-INF/manifest.xml")
        val manifest = parseManifest(manifestEntry.data)
        if (manifest.protectedEntries.isEmpty()) return bytes

        // StartKeySpec holds only a String and an Int, so data-class equality works as a cache
        // key. Entries sharing the same digest and size hash the password once.
        val startKeyCache = HashMap<StartKeySpec, ByteArray>()
        for (entry in manifest.protectedEntries) {
            val payload = packageEntries[entry.path]
                ?: throw OfficeCryptoException.Corrupt("Gói ODF thiếu phần được mã hóa: ${entry.path}")
            // Start key is the UTF-8 password digest resized with copyOf: SHA-1 (20 bytes) with
            // size 16 keeps the first 16 bytes, while SHA-256 with size 64 appends 32 zero bytes.
            val baseKey = startKeyCache.getOrPut(entry.startKey) {
                MessageDigest.getInstance(entry.startKey.digest)
                    .digest(password.toByteArray(StandardCharsets.UTF_8))
                    .copyOf(entry.startKey.size)
            }
            // The start key, not the raw password, is the PBKDF2 password; salt, iteration count
            // and key size come from each entry's own metadata.
            val derivedKey = pbkdf2HmacSha1(baseKey, entry.salt, entry.iterations, entry.keySize)
            val deflated = decryptEntry(payload.data, entry, derivedKey)
            // The checksum covers the decrypted but still-deflated bytes, so it is checked before
            // inflation.
            if (!checksumMatches(deflated, entry)) throw OfficeCryptoException.WrongPassword()
            // A wrong key usually yields invalid deflate data; inflateRaw turns any such failure
            // into null, reported here as WrongPassword.
            payload.data = inflateRaw(deflated, entry.originalSize)
                ?: throw OfficeCryptoException.WrongPassword()
            // An originalSize of 0 means the manifest gave no usable size, so the length check is
            // skipped.
            if (entry.originalSize > 0 && payload.data.size != entry.originalSize) {
                throw OfficeCryptoException.WrongPassword()
            }
        }

        // Runs only after every protected entry is decrypted, because it detaches the
        // encryption-data nodes those ProtectedEntry objects reference.
        packageEntries[MANIFEST]?.let { it.data = removeEncryptionMetadata(manifest) }
        // The map is a LinkedHashMap, so entries keep central-directory order; writeZip only moves
        // mimetype to the front.
        return writeZip(packageEntries.values.toList())
    }

    /**
     * Cheap probe: anything under 4 bytes, any exception, or a missing manifest yields false.
     * Otherwise it is a plain substring search on the manifest text, without XML parsing.
     */
    fun isEncrypted(bytes: ByteArray): Boolean {
        if (bytes.size < 4) return false
        return runCatching {
            // manifestOnly filters the directory before reading, so no other entry is decompressed
            // or CRC-checked.
            val packageEntries = readZip(bytes, manifestOnly = true)
            val manifest = packageEntries[MANIFEST]?.data ?: return@runCatching false
            String(manifest, StandardCharsets.UTF_8).contains("encryption-data")
        }.getOrDefault(false)
    }

    /**
     * Picks the cipher from the manifest's algorithm-name: a suffix of aes256-cbc selects AES-CBC,
     * any name containing blowfish selects Blowfish-CFB8.
     */
    private fun decryptEntry(
        payload: ByteArray,
        entry: ProtectedEntry,
        key: ByteArray,
    ): ByteArray {
        return try {
            when {
                entry.algorithm.endsWith("aes256-cbc", ignoreCase = true) -> {
                    // CBC input must be whole 16-byte blocks with a 16-byte IV; anything else is
                    // structural damage, not a wrong password.
                    if (payload.isEmpty() || payload.size % 16 != 0 || entry.iv.size != 16) {
                        throw OfficeCryptoException.Corrupt("Dữ liệu AES của ODF không hợp lệ")
                    }
                    // NoPadding leaves the padding for the manual check below, so a bad key shows
                    // as an implausible pad length, not a cipher exception.
                    val cipher = Cipher.getInstance("AES/CBC/NoPadding")
                    cipher.init(
                        Cipher.DECRYPT_MODE,
                        SecretKeySpec(key, "AES"),
                        IvParameterSpec(entry.iv),
                    )
                    val padded = cipher.doFinal(payload)
                    // The last byte gives the pad length: a 4096-byte result ending in 0x05 keeps
                    // 4091 bytes; 0 or values above 16 mean WrongPassword.
                    val padding = padded.last().toInt() and 0xff
                    if (padding !in 1..16 || padding > padded.size) {
                        throw OfficeCryptoException.WrongPassword()
                    }
                    padded.copyOf(padded.size - padding)
                }
                // CFB8 is a stream mode, so output length equals payload length and nothing is
                // stripped.
                entry.algorithm.contains("blowfish", ignoreCase = true) -> {
                    if (entry.iv.size != 8) {
                        throw OfficeCryptoException.Corrupt("IV Blowfish của ODF không hợp lệ")
                    }
                    Cipher.getInstance("Blowfish/CFB8/NoPadding").run {
                        init(
                            Cipher.DECRYPT_MODE,
                            SecretKeySpec(key, "Blowfish"),
                            javax.crypto.spec.IvParameterSpec(entry.iv),
                        )
                        doFinal(payload)
                    }
                }
                else -> throw OfficeCryptoException.Unsupported(
                    "ODT/ODS/ODP",
                    "thuật toán ${entry.algorithm}",
                )
            }
        } catch (exception: OfficeCryptoException) {
            // Own exceptions such as Corrupt pass through unchanged. Any other Throwable,
            // including provider errors from an unusable key length, becomes WrongPassword.
            throw exception
        } catch (_: Throwable) {
            throw OfficeCryptoException.WrongPassword()
        }
    }

    private fun parseManifest(bytes: ByteArray): ParsedManifest {
        // Any DOCTYPE, as reported by containsAsciiIgnoreCase, is refused before parsing,
        // regardless of which parser features the platform honours.
        if (OdfPasswordDecryptorKt.containsAsciiIgnoreCase(bytes, "<!DOCTYPE")) {
            throw OfficeCryptoException.Corrupt("Manifest mã hóa ODF không hợp lệ")
        }
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.isExpandEntityReferences = false
        // Each hardening setting sits in its own runCatching because parsers differ in what they
        // support; an unsupported one is skipped, not fatal.
        runCatching { factory.setXIncludeAware(false) }
        runCatching {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        }
        runCatching {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        }
        runCatching {
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        }
        runCatching {
            // The JAXP 1.5 property names; Android's XMLConstants does not declare them.
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "")
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalSchema", "")
        }
        val document = runCatching {
            factory.newDocumentBuilder().apply {
                // The resolver throws on any external entity lookup, which fails the parse and
                // ends up as Corrupt below.
                setEntityResolver(
                    org.xml.sax.EntityResolver { _, _ ->
                        throw SAXException("External entity resolution is disabled")
                    },
                )
            }.parse(ByteArrayInputStream(bytes))
        }.getOrElse {
            throw OfficeCryptoException.Corrupt("Manifest mã hóa ODF không hợp lệ")
        }
        val entries = ArrayList<ProtectedEntry>()
        // The wildcard namespace matches file-entry elements in any namespace, or in none.
        val fileEntries = document.getElementsByTagNameNS("*", "file-entry")
        for (index in 0 until fileEntries.length) {
            val fileEntry = fileEntries.item(index) as? Element ?: continue
            // Entries without encryption-data are stored in plain form and are not collected.
            val encryption = firstChildElement(fileEntry, "encryption-data") ?: continue
            // Once encryption-data is present, algorithm and key-derivation children are
            // mandatory; start-key-generation is optional.
            val algorithm = firstChildElement(encryption, "algorithm")
                ?: throw OfficeCryptoException.Corrupt("ODF thiếu thông tin thuật toán mã hóa")
            val keyDerivation = firstChildElement(encryption, "key-derivation")
                ?: throw OfficeCryptoException.Corrupt("ODF thiếu thông tin dẫn xuất khóa")
            val startKeyInfo = firstChildElement(encryption, "start-key-generation")
            val path = fileEntry.attribute("full-path")
            // Entries without a usable path (including the package root) are skipped
            if (path.isBlank() || path == "/") continue
            val startKeyName = startKeyInfo?.attribute("start-key-generation-name").orEmpty()
            // A missing or blank start-key name defaults to SHA-1; only sha1 and sha256 suffixes
            // are accepted.
            val startDigest = when {
                startKeyName.isBlank() || startKeyName.endsWith("#sha1", ignoreCase = true) -> "SHA-1"
                startKeyName.endsWith("#sha256", ignoreCase = true) -> "SHA-256"
                else -> throw OfficeCryptoException.Unsupported(
                    "ODT/ODS/ODP",
                    "hàm băm khóa đầu $startKeyName",
                )
            }
            // The default size is the digest length, 20 or 32. A key-size attribute in 1..64
            // overrides it: key-size 16 with SHA-1 gives 16, while key-size 0 or text falls back.
            val startSize = when (startDigest) {
                "SHA-1" -> 20
                "SHA-256" -> 32
                else -> 20
            }.let { fallback ->
                startKeyInfo?.attribute("key-size")?.toIntOrNull()?.takeIf { it in 1..64 } ?: fallback
            }
            // Only PBKDF2 is accepted; any other name, including an empty one, is Unsupported.
            val algorithmName = keyDerivation.attribute("key-derivation-name")
            if (!algorithmName.equals("PBKDF2", ignoreCase = true)) {
                throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "dẫn xuất khóa $algorithmName")
            }
            val algorithmAttr = algorithm.attribute("algorithm-name")
            // Without key-size, aes256-cbc gets 32 bytes and every other algorithm gets 16.
            val keySize = keyDerivation.attribute("key-size").toIntOrNull()
                ?: if (algorithmAttr.endsWith("aes256-cbc", ignoreCase = true)) 32 else 16
            val checksumType = encryption.attribute("checksum-type")
            // A blank checksum-type means SHA-1. The checksum attribute itself may be empty, which
            // makes checksumMatches accept anything.
            val checksumDigest = when {
                checksumType.endsWith("sha256-1k", ignoreCase = true) -> "SHA-256"
                checksumType.endsWith("sha1-1k", ignoreCase = true) || checksumType.isBlank() -> "SHA-1"
                else -> throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "checksum $checksumType")
            }
            entries.add(
                ProtectedEntry(
                    path = path,
                    originalSize = fileEntry.attribute("size").toIntOrNull()?.coerceIn(0, MAX_ENTRY_BYTES) ?: 0,
                    algorithm = algorithmAttr,
                    iv = base64(algorithm, "initialisation-vector"),
                    salt = base64(keyDerivation, "salt"),
                    iterations = keyDerivation.attribute("iteration-count").toIntOrNull() ?: 1024,
                    keySize = keySize,
                    startKey = StartKeySpec(startDigest, startSize),
                    checksum = base64(encryption, "checksum", allowEmpty = true),
                    checksumDigest = checksumDigest,
                    encryptionElement = encryption,
                ),
            )
        }
        return ParsedManifest(document, entries)
    }

    /**
     * Mutates manifest.document by removing each stored encryption-data node from its parent. It
     * then serializes that document as UTF-8 with an XML declaration and no indentation; any
     * failure becomes Corrupt.
     */
    private fun removeEncryptionMetadata(manifest: ParsedManifest): ByteArray {
        manifest.protectedEntries.forEach { entry ->
            entry.encryptionElement.parentNode?.removeChild(entry.encryptionElement)
        }
        return try {
            ByteArrayOutputStream().use { output ->
                val transformer = TransformerFactory.newInstance().newTransformer()
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no")
                transformer.setOutputProperty(OutputKeys.INDENT, "no")
                transformer.transform(DOMSource(manifest.document), StreamResult(output))
                output.toByteArray()
            }
        } catch (_: Throwable) {
            throw OfficeCryptoException.Corrupt("Không thể dựng lại manifest ODF")
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1: each 20-byte block is T = U1 xor … xor Un, with U1 = HMAC(salt ||
     * block index) and Uj = HMAC(Uj-1). A 32-byte key takes block 1 whole plus the first 12 bytes
     * of block 2.
     */
    private fun pbkdf2HmacSha1(
        password: ByteArray,
        salt: ByteArray,
        iterations: Int,
        keySize: Int,
    ): ByteArray {
        // keySize above 64 and iterations outside 1..MAX_ITERATIONS are refused.
        if (iterations !in 1..MAX_ITERATIONS || keySize !in 1..64) {
            throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "tham số PBKDF2 vượt giới hạn an toàn")
        }
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(password, "HmacSHA1"))
        val out = ByteArray(keySize)
        var block = 1
        var copied = 0
        while (copied < keySize) {
            // Block index as a 4-byte big-endian integer; block 1 is 00 00 00 01.
            val intBe = byteArrayOf(
                (block ushr 24).toByte(),
                (block ushr 16).toByte(),
                (block ushr 8).toByte(),
                block.toByte(),
            )
            var u = ByteArray(mac.macLength)
            var next = ByteArray(mac.macLength)
            mac.update(salt)
            mac.update(intBe)
            // doFinal resets the Mac, so the same keyed instance is reused for every U value and
            // block.
            mac.doFinal(u, 0)
            // T accumulates the XOR of all U values for this block
            val t = u.copyOf()
            repeat(iterations - 1) {
                mac.update(u)
                mac.doFinal(next, 0)
                for (i in t.indices) t[i] = (t[i].toInt() xor next[i].toInt()).toByte()
                // Swapping buffers reuses the two arrays instead of allocating one per iteration;
                // u always holds the latest U.
                val tmp = next; next = u; u = tmp
            }
            val chunk = minOf(t.size, keySize - copied)
            t.copyInto(out, copied, 0, chunk)
            copied += chunk
            block += 1
        }
        return out
    }

    /**
     * Raw deflate (nowrap = true, no zlib header or trailer), as found in decrypted ODF parts.
     * Returns null on any failure, including exceeding the output cap.
     */
    private fun inflateRaw(payload: ByteArray, expected: Int): ByteArray? = runCatching {
        // With a known size the cap is size + 1, e.g. 1000 → 1001. A 1001-byte result passes here
        // and is then rejected by decrypt's exact-size check.
        val maxOutput = expected.takeIf { it > 0 }?.let { minOf(MAX_ENTRY_BYTES, it + 1) } ?: MAX_ENTRY_BYTES
        val inflater = Inflater(true)
        try {
        InflaterInputStream(ByteArrayInputStream(payload), inflater, 32 * 1024).use { input ->
            val output = ByteArrayOutputStream(expected.takeIf { it in 1..16 * 1024 * 1024 } ?: 32 * 1024)
            val buffer = ByteArray(32 * 1024)
            var total = 0
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                total += count
                check(total <= maxOutput) { "ODF entry exceeds limit" }
                output.write(buffer, 0, count)
            }
            output.toByteArray()
        }
        } finally {
            // Ended explicitly because InflaterInputStream does not end an Inflater it was handed,
            // and the native memory would otherwise linger.
            inflater.end()
        }
    }.getOrNull()

    /**
     * Inflates a deflated ZIP entry, throwing Corrupt past MAX_ENTRY_BYTES. Other exceptions
     * propagate to readZip, which maps them to Corrupt.
     */
    private fun inflateZip(payload: ByteArray, expected: Int): ByteArray = Inflater(true).let { inflater ->
        try {
        InflaterInputStream(ByteArrayInputStream(payload), inflater, 32 * 1024).use { input ->
            val output = ByteArrayOutputStream(expected.takeIf { it in 1..16 * 1024 * 1024 } ?: 32 * 1024)
            val buffer = ByteArray(32 * 1024)
            var total = 0
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                total += count
                if (total > MAX_ENTRY_BYTES) {
                    throw OfficeCryptoException.Corrupt("Entry ODF quá lớn")
                }
                output.write(buffer, 0, count)
            }
            output.toByteArray()
        }
        } finally {
            inflater.end()
        }
    }

    /**
     * Hashes at most the first 1024 bytes; a shorter payload is hashed whole. The comparison uses
     * MessageDigest.isEqual against the manifest's decoded checksum.
     */
    private fun checksumMatches(payload: ByteArray, entry: ProtectedEntry): Boolean {
        if (entry.checksum.isEmpty()) return true
        return MessageDigest.isEqual(
            MessageDigest.getInstance(entry.checksumDigest)
                .digest(payload.copyOf(minOf(1024, payload.size))),
            entry.checksum,
        )
    }

    /**
     * Builds name → PackageEntry in central-directory order. It rejects unusable paths, duplicate
     * names and packages decompressing past MAX_PACKAGE_BYTES; any non-domain exception becomes
     * Corrupt.
     */
    private fun readZip(bytes: ByteArray, manifestOnly: Boolean = false): LinkedHashMap<String, PackageEntry> {
        val entries = linkedMapOf<String, PackageEntry>()
        try {
            val directoryEntries = parseZipDirectory(bytes)
                .let { parsed -> if (manifestOnly) parsed.filter { it.name == MANIFEST } else parsed }
            var totalPackageBytes = 0
            directoryEntries.forEach { entry ->
                if (!safeZipPath(entry.name)) {
                    throw OfficeCryptoException.Corrupt("Đường dẫn không an toàn trong gói ODF")
                }
                if (entries.containsKey(entry.name)) {
                    throw OfficeCryptoException.Corrupt("Gói ODF có entry trùng lặp")
                }
                // Directory entries carry empty data and are never read from their local header.
                val data = if (entry.directory) ByteArray(0) else readZipEntry(bytes, entry).also {
                    totalPackageBytes += it.size
                    if (totalPackageBytes > MAX_PACKAGE_BYTES) {
                        throw OfficeCryptoException.Corrupt("Gói ODF vượt giới hạn bộ nhớ")
                    }
                }
                entries[entry.name] = PackageEntry(entry.name, entry.directory, data)
            }
        } catch (exception: OfficeCryptoException) {
            throw exception
        } catch (_: Throwable) {
            throw OfficeCryptoException.Corrupt("Gói ODF không phải ZIP hợp lệ")
        }
        return entries
    }

    /**
     * Scans backwards for the end record and accepts the first signature whose declared comment
     * length still fits in the array.
     */
    private fun parseZipDirectory(bytes: ByteArray): List<ZipDirectoryEntry> {
        if (bytes.size < ZIP_EOCD_SIZE) throw OfficeCryptoException.Corrupt("Gói ODF không phải ZIP hợp lệ")
        // The end-of-central-directory record sits within the last 22 bytes plus a comment of up to 0xffff bytes
        val start = maxOf(0, bytes.size - (ZIP_EOCD_SIZE + 0xffff))
        val eocd = (bytes.size - ZIP_EOCD_SIZE downTo start).firstOrNull { offset ->
            bytes.u32(offset) == ZIP_EOCD_SIGNATURE &&
                offset + ZIP_EOCD_SIZE + bytes.u16(offset + 20) <= bytes.size
        } ?: throw OfficeCryptoException.Corrupt("Gói ODF thiếu ZIP directory")
        // Both disk-number fields must be zero; multi-disk archives are Unsupported.
        if (bytes.u16(eocd + 4) != 0 || bytes.u16(eocd + 6) != 0) {
            throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "ZIP nhiều đĩa")
        }
        val entriesOnDisk = bytes.u16(eocd + 8)
        val totalEntries = bytes.u16(eocd + 10)
        val size = bytes.u32(eocd + 12)
        val offset = bytes.u32(eocd + 16)
        // The disk and total counts must agree, and size and offset must fit in Int; otherwise the
        // archive is Unsupported.
        if (
            entriesOnDisk != totalEntries ||
            totalEntries > MAX_ZIP_ENTRIES ||
            size > Int.MAX_VALUE.toLong() ||
            offset > Int.MAX_VALUE.toLong()
        ) {
            throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "ZIP64 hoặc quá nhiều entry")
        }
        var cursor = offset.toInt()
        val directoryEnd = cursor + size
        // The whole central directory must lie before the end record and inside the array.
        if (cursor < 0 || directoryEnd > eocd || directoryEnd > bytes.size) {
            throw OfficeCryptoException.Corrupt("ZIP directory của ODF không hợp lệ")
        }

        // Walks the headers in sequence; each header must start with the central signature and fit
        // inside the directory.
        return (0 until totalEntries).map {
            if (cursor + ZIP_CENTRAL_HEADER_SIZE > directoryEnd || bytes.u32(cursor) != ZIP_CENTRAL_SIGNATURE) {
                throw OfficeCryptoException.Corrupt("ZIP directory của ODF bị cắt cụt")
            }
            val flags = bytes.u16(cursor + 8)
            val method = bytes.u16(cursor + 10)
            val crc = bytes.u32(cursor + 16)
            val compressedSize = bytes.u32(cursor + 20)
            val uncompressedSize = bytes.u32(cursor + 24)
            val nameLength = bytes.u16(cursor + 28)
            val extraLength = bytes.u16(cursor + 30)
            val commentLength = bytes.u16(cursor + 32)
            val localOffset = bytes.u32(cursor + 42)
            // Computed as Long so large name, extra and comment lengths cannot overflow before the
            // bound check.
            val nextCursor = cursor.toLong() + ZIP_CENTRAL_HEADER_SIZE + nameLength + extraLength + commentLength
            if (
                nextCursor > directoryEnd ||
                compressedSize > Int.MAX_VALUE.toLong() ||
                uncompressedSize > MAX_ENTRY_BYTES.toLong() ||
                localOffset > Int.MAX_VALUE.toLong()
            ) {
                throw OfficeCryptoException.Corrupt("Entry ZIP của ODF không hợp lệ")
            }
            if (flags and ZIP_ENCRYPTED_FLAG != 0) {
                throw OfficeCryptoException.Unsupported("ODT/ODS/ODP", "ZIP encryption")
            }
            val charset = if (flags and ZIP_UTF8_FLAG != 0) StandardCharsets.UTF_8 else ZIP_LEGACY_CHARSET
            val name = String(bytes, cursor + ZIP_CENTRAL_HEADER_SIZE, nameLength, charset)
            // An entry counts as a directory only by its trailing slash.
            ZipDirectoryEntry(
                name,
                name.endsWith('/'),
                method,
                crc,
                compressedSize.toInt(),
                uncompressedSize.toInt(),
                localOffset.toInt(),
            ).also { cursor = nextCursor.toInt() }
        }
    }

    /**
     * Uses compressedSize, method, CRC and uncompressedSize from the central directory; from the
     * local header it reads only the signature and the name and extra lengths.
     */
    private fun readZipEntry(bytes: ByteArray, entry: ZipDirectoryEntry): ByteArray {
        val localOffset = entry.localOffset
        if (
            localOffset < 0 ||
            localOffset + ZIP_LOCAL_HEADER_SIZE > bytes.size ||
            bytes.u32(localOffset) != ZIP_LOCAL_SIGNATURE
        ) {
            throw OfficeCryptoException.Corrupt("Local header ZIP của ODF không hợp lệ")
        }
        // The local name and extra lengths (offsets 26 and 28) locate the data, since the local
        // extra field can differ from the central one.
        val dataOffset = localOffset.toLong() + ZIP_LOCAL_HEADER_SIZE +
            bytes.u16(localOffset + 26) + bytes.u16(localOffset + 28)
        val dataEnd = dataOffset + entry.compressedSize
        if (dataOffset > Int.MAX_VALUE || dataEnd > bytes.size) {
            throw OfficeCryptoException.Corrupt("Dữ liệu entry ODF bị cắt cụt")
        }
        var data = bytes.copyOfRange(dataOffset.toInt(), dataEnd.toInt())
        // Method 0 is stored and 8 is deflate; anything else is Unsupported.
        data = when (entry.method) {
            0 -> data
            8 -> inflateZip(data, entry.uncompressedSize)
            else -> throw OfficeCryptoException.Unsupported(
                "ODT/ODS/ODP",
                "ZIP compression method ${entry.method}",
            )
        }
        // Both the length and the CRC-32 of the decompressed data must match the central
        // directory, or the entry is Corrupt.
        if (data.size != entry.uncompressedSize) {
            throw OfficeCryptoException.Corrupt("Kích thước entry ODF không khớp")
        }
        val crc = CRC32().run {
            update(data)
            value
        }
        if (crc != entry.crc) throw OfficeCryptoException.Corrupt("CRC entry ODF không khớp")
        return data
    }

    /**
     * Sorting by name != "mimetype" puts mimetype first, since false sorts before true. The sort
     * is stable, so the other entries keep their order.
     */
    private fun writeZip(entries: List<PackageEntry>): ByteArray = ByteArrayOutputStream().use { output ->
        ZipOutputStream(output).use { zip ->
            entries.sortedBy { it.name != "mimetype" }.forEach { entry ->
                val zipEntry = ZipEntry(entry.name).apply {
                    // A fixed timestamp on every entry makes the output independent of the current
                    // clock.
                    time = 0L
                    method = if (entry.name == "mimetype" || entry.directory) ZipEntry.STORED else ZipEntry.DEFLATED
                    // STORED entries need size, compressed size and CRC set before putNextEntry,
                    // so they are computed from the data here.
                    if (method == ZipEntry.STORED) {
                        size = entry.data.size.toLong()
                        compressedSize = entry.data.size.toLong()
                        crc = CRC32().run { update(entry.data); value }
                    }
                }
                zip.putNextEntry(zipEntry)
                if (!entry.directory) zip.write(entry.data)
                zip.closeEntry()
            }
        }
        output.toByteArray()
    }

    /**
     * Rejects blank names, leading slash or backslash, and any ".." segment split on either
     * separator: "a/../b" fails, "a/..b" passes.
     */
    private fun safeZipPath(path: String): Boolean =
        !path.isBlank() &&
            !path.startsWith('/') &&
            !path.startsWith('\\') &&
            path.split('/', '\\').none { it == ".." }

    /**
     * Tries the manifest namespace first, then the literal "manifest:" prefixed name, then the
     * bare name; the DOM returns an empty string when none is present.
     */
    private fun Element.attribute(name: String): String = when {
        hasAttributeNS(MANIFEST_NS, name) -> getAttributeNS(MANIFEST_NS, name)
        hasAttribute("manifest:$name") -> getAttribute("manifest:$name")
        else -> getAttribute(name)
    }

    /**
     * The MIME decoder tolerates line breaks inside the value. A blank value gives an empty array
     * only when allowEmpty is set, otherwise Corrupt.
     */
    private fun base64(element: Element, name: String, allowEmpty: Boolean = false): ByteArray {
        val value = element.attribute(name)
        if (value.isBlank()) {
            if (allowEmpty) return ByteArray(0)
            throw OfficeCryptoException.Corrupt("ODF thiếu $name")
        }
        return runCatching { Base64.getMimeDecoder().decode(value) }
            .getOrElse { throw OfficeCryptoException.Corrupt("ODF có $name không hợp lệ") }
    }

    /**
     * Searches direct children only, matching either the namespace-aware localName or the text
     * after the last colon in tagName.
     */
    private fun firstChildElement(parent: Element, localName: String): Element? {
        val children = parent.childNodes
        for (index in 0 until children.length) {
            val element = children.item(index) as? Element ?: continue
            if (element.localName == localName || element.tagName.substringAfterLast(':') == localName) {
                return element
            }
        }
        return null
    }

    data class ParsedManifest(
        val document: Document,
        val protectedEntries: List<ProtectedEntry>,
    )

    data class ProtectedEntry(
        val path: String,
        val originalSize: Int,
        val algorithm: String,
        val iv: ByteArray,
        val salt: ByteArray,
        val iterations: Int,
        val keySize: Int,
        val startKey: StartKeySpec,
        val checksum: ByteArray,
        val checksumDigest: String,
        val encryptionElement: Element,
    )

    /**
     * Contains no arrays, so data-class equals and hashCode compare by value, which is what the
     * startKeyCache relies on.
     */
    data class StartKeySpec(val digest: String, val size: Int)

    data class ZipDirectoryEntry(
        val name: String,
        val directory: Boolean,
        val method: Int,
        val crc: Long,
        val compressedSize: Int,
        val uncompressedSize: Int,
        val localOffset: Int,
    )

    /**
     * data is a var because decrypt swaps in the inflated plaintext and the rewritten manifest
     * before writeZip reads it.
     */
    data class PackageEntry(
        val name: String,
        val directory: Boolean,
        var data: ByteArray,
    )
}
