/*
 * Reads the snapshot's whole file into memory as a single byte array.
 */
package com.sysafen.ezteditor.feature.smartactions

internal fun SmartDocumentSnapshot.readFileBytes(): ByteArray = file.readBytes()
