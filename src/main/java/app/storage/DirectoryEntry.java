/*
 * Represents one 128-byte directory record, with each header field bound to a fixed byte offset in
 * buffer. The first 64 bytes hold the name as up to 32 two-byte characters, and the two-byte field
 * written through fatTable holds the name's byte length including one terminating character. The
 * no-argument constructor lays out a blank record with -1 in the four-byte fields at 0x44, 0x48
 * and 0x4c; the other copies a record out of a larger array and reads each field back, decoding
 * the name from the length field. setName keeps the in-memory name and the bytes in step.
 */
package app.storage;


import app.holder.Rotation;
import app.state.CollectionUtils;
import app.util.bytes.OffsetByteWriter;
import hwpx.guid.Guid;
import lzw.CodeEntry;

import java.util.Arrays;

import org.apache.poi.util.LittleEndian;

public abstract class DirectoryEntry {
	
	/**
	 * Raw record bytes; the field objects below hold offsets and values, and their writes are
	 * given this array.
	 */
	public final byte[] buffer = new byte[128];
	/**
	 * Name-length field: the name's byte count plus 2 for the terminator, e.g. 10 for "Data".
	 */
	public final CodeEntry fatTable;
	/**
	 * Decoded name; at most 31 characters when set through setName.
	 */
	public String name;
	public final OffsetByteWriter miniFat;
	public final OffsetByteWriter difat;
	public final Rotation sizeField;
	public final Rotation typeField;
	public final Rotation flagField;
	public Guid sectorMap;
	public final Rotation startSector;
	public final Rotation rootSector;
	
	public DirectoryEntry() {
		Arrays.fill( buffer, (byte)0 );
		fatTable = new CodeEntry( 0x40 );
		miniFat = new OffsetByteWriter( 0x42, 1 );
		difat = new OffsetByteWriter( 0x43, 1 );
		final Rotation rotation = new Rotation( 0x44, 4 );
		// 0xffffffff is the int -1, so all four bytes at 0x44 become 0xff.
		rotation.writeInt( 0xffffffff, buffer );
		sizeField = rotation;
		final Rotation rotation1 = new Rotation( 0x48, 4 );
		rotation1.writeInt( 0xffffffff, buffer );
		typeField = rotation1;
		final Rotation rotation2 = new Rotation( 0x4c, 4 );
		rotation2.writeInt( 0xffffffff, buffer );
		flagField = rotation2;
		this.sectorMap = new Guid( buffer );
		byte byte0 = 0;
		buffer[0x60] = byte0;
		buffer[0x61] = byte0;
		buffer[0x62] = byte0;
		buffer[0x63] = byte0;
		buffer[0x64] = byte0;
		buffer[0x65] = byte0;
		buffer[0x66] = byte0;
		buffer[0x67] = byte0;
		buffer[0x68] = byte0;
		buffer[0x69] = byte0;
		buffer[0x6a] = byte0;
		buffer[0x6b] = byte0;
		buffer[0x6c] = byte0;
		buffer[0x6d] = byte0;
		buffer[0x6e] = byte0;
		buffer[0x6f] = byte0;
		buffer[0x70] = byte0;
		buffer[0x71] = byte0;
		buffer[0x72] = byte0;
		buffer[0x73] = byte0;
		startSector = new Rotation( 0x74, 4 );
		final Rotation rotation3 = new Rotation( 0x78, 4 );
		rotation3.writeInt( 0, buffer );
		rootSector = rotation3;
		// Writes an empty name: 64 zero bytes and a length of (0 + 1) * 2 = 2.
		setName("");
		typeField.writeInt( 0xffffffff, buffer );
		sizeField.writeInt( 0xffffffff, buffer);
	}
	
	public DirectoryEntry( final byte[] buf, final int off ) {
		// The source must hold 128 bytes starting at off, else System.arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(buf, off, buffer, 0, 128);
		fatTable = new CodeEntry( 0x40, buffer );
		miniFat = new OffsetByteWriter( 0x42, 1 );
		miniFat.value = buffer[0x42];
		difat = new OffsetByteWriter( 0x43, 1 );
		difat.value = buffer[0x43];
		final Rotation rotation = new Rotation( 0x44, 4 );
		// Four-byte fields are read little-endian, the same byte order setName uses when writing.
		rotation.value = LittleEndian.getInt(buffer, 0x44);
		sizeField = rotation;
		final Rotation rotation1 = new Rotation( 0x48, 4 );
		rotation1.value = LittleEndian.getInt(buffer, 0x48);
		typeField = rotation1;
		final Rotation rotation2 = new Rotation( 0x4c, 4 );
		rotation2.value = LittleEndian.getInt(buffer, 0x4c);
		flagField = rotation2;
		this.sectorMap = new Guid( buffer );
		byte byte0 = 0;
		// Only bytes 0x60 to 0x63 of the copied record are cleared; the caller's array is left as
		// it was.
		buffer[0x60] = byte0;
		buffer[0x61] = byte0;
		buffer[0x62] = byte0;
		buffer[0x63] = byte0;
		LittleEndian.getInt(buffer, 0x64);
		LittleEndian.getInt(buffer, 0x68);
		LittleEndian.getInt(buffer, 0x6c);
		LittleEndian.getInt(buffer, 0x70);
		startSector = new Rotation( 0x74, 4);
		startSector.value = LittleEndian.getInt(buffer, 0x74);
		final Rotation rotation3 = new Rotation( 0x78, 4 );
		rotation3.value = LittleEndian.getInt(buffer, 0x78);
		rootSector = rotation3;
		// The stored length counts bytes including the terminator, so 10 gives 10 / 2 - 1 = 4
		// characters, while any length from 0 to 3 gives 0 or less and an empty name.
		int nameExtent = fatTable.value / 2 - 1;
		
		if( nameExtent < 1 ) {
			name = "";
			return;
		}
		
		char[] rawName = new char[nameExtent];
		
		// the name is stored as UTF-16LE characters from the start of the entry
		int offset = 0;
		for( int b = 0; b < nameExtent; b++, offset += 2 ) {
			// Character b is the two-byte value read at offset 2 * b.
			rawName[b] = (char)( new CodeEntry( offset, buffer ).value );
		}
		
		name = new String(rawName, 0, nameExtent);
	}
	
	public String getName() { return name; }
	
	/**
	 * Writes 0 into the four-byte field at 0x78; CompoundStorage's name-based constructor calls
	 * this.
	 */
	public void initRoot() {
		final byte[] buffer = this.buffer;
		rootSector.writeInt( 0, buffer );
	}
	
	/**
	 * True for storages that can hold children, false for streams.
	 */
	public abstract boolean isDirectory();
	
	/**
	 * Throws NullPointerException for a null name and keeps at most 31 characters so the 32-slot
	 * field still has room for the terminator; e.g. a 40-character name is stored and returned as
	 * its first 31.
	 */
	public final void setName( final String name ) {
		final CodeEntry nameField = fatTable;
		final char[] inputChars = name.toCharArray();
		final int inputLen = inputChars.length;
		final byte[] buffer = this.buffer;
		final int maxChars = 31;
		final int nameLen = Math.min( inputLen, maxChars );
		this.name = new String( inputChars, 0, nameLen );
		
		int offset = 0;
		int i = 0;
		
		for( ; i < nameLen; i++ ) {
			// Each character is written low byte first, at bytes 2 * i and 2 * i + 1.
			short value = (short)inputChars[i];
			if( offset < 0 ) {
				throw new ArrayIndexOutOfBoundsException( CollectionUtils.prefixed( offset, "Illegal offset: " ) );
			}
			buffer[offset] = (byte)(value & 0xff);
			buffer[offset + 1] = (byte)(value >>> 8 & 0xff);
			offset += 2;
			offset = (short)offset;
		}
		
		// zero the rest of the 32-character name field
		for( ; i < 32; i++ ) {
			if( offset < 0 ) {
				throw new ArrayIndexOutOfBoundsException( CollectionUtils.prefixed( offset, "Illegal offset: " ) );
			}
			buffer[offset + 1] = buffer[offset] = (byte)0;
			offset += 2;
			offset = (short)offset;
		}
		
		// + binds tighter than <<, so this is (nameLen + 1) * 2: 4 characters give 10, 31 give 64.
		short size = (short)( nameLen + 1 << 1 );
		
		nameField.value = size;
		final int fieldOffset = nameField.offset;
		// The length goes little-endian to the field's own offset, e.g. 10 as 0x0A then 0x00.
		buffer[fieldOffset] = (byte)(size & 0xff);
		buffer[fieldOffset + 1] = (byte)(size >>> 8 & 0xff);
	}
	
}
