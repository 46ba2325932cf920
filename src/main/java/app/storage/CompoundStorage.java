/*
 * A directory entry that keeps its child entries in insertion order and rejects a second child
 * whose name is already used. The name-based constructor writes fresh header fields into the
 * 128-byte buffer, while the buffer-based one reads them back and starts with no children.
 */
package app.storage;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class CompoundStorage extends DirectoryEntry {
	
	public final ArrayList children;
	public final HashSet childNames;
	
	public CompoundStorage( final String name ) {
		children = new ArrayList();
		childNames = new HashSet();
		
		setName( name );
		
		// initRoot is overridable and runs here, during construction, so a subclass override runs
		// before the subclass constructor body.
		initRoot();
		
		// Sets the one-byte fields at 0x42 and 0x43 to 1 and the start sector to 0 in the buffer
		// the base constructor zeroed.
		miniFat.writeByte( (byte)1, buffer );
		startSector.writeInt( 0, buffer );
		difat.writeByte( (byte)1, buffer );
	}
	
	public CompoundStorage( final byte[] buf, final int off ) {
		super( buf, off );
		
		children = new ArrayList();
		childNames = new HashSet();
	}
	
	@Override
	public final boolean isDirectory() {
		return true;
	}
	
	/**
	 * Names are compared as getName returns them, so a RootEntry child is always checked as "Root
	 * Entry"; on a duplicate neither collection changes.
	 */
	public final void addChild( final DirectoryEntry child ) {
		final String name = child.getName();
		
		if( childNames.contains( name ) ) {
			// sneakyThrow never returns; the throw only satisfies the compiler, and callers
			// receive an undeclared IOException.
			throw sneakyThrow( new IOException( "Duplicate name \"" + name + "\"" ) );
		} else {
			childNames.add( name );
			children.add( child );
		}
	}
	
	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
		throw (T) thrown;
	}
	
}
