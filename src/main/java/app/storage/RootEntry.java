/*
 * The root storage entry: getName always reports "Root Entry", whatever name the buffer holds.
 */
package app.storage;

public final class RootEntry extends CompoundStorage {
	
	@Override
	public final String getName() {
		return "Root Entry";
	}
	
	@Override
	public final void initRoot() {
		final byte[] buffer = this.buffer;
		rootSector.writeInt( 0, buffer );
	}
	
	public RootEntry( final String name) {
		super(name);
	}
	
	public RootEntry( final byte[] buf, final int off ) {
		super(buf, off);
	}
}
