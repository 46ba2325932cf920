/*
 * A leaf entry that holds no children; neither constructor sets streamData.
 */
package app.storage;

import archive.ZipArchive;

public final class StreamEntry extends DirectoryEntry {
	
	public ZipArchive streamData;
	
	public StreamEntry(){
		super();
	}
	
	public StreamEntry( final byte[] buf, final int off ) {
		super(buf, off);
	}
	
	@Override
	public final boolean isDirectory() {
		return false;
	}
}
