package app.version;

public final class ToolState {
	public final Version version;
	public boolean locked;

	public boolean filled, closed;

	/**
	 * Only version is created here; locked, filled and closed start false.
	 */
	public ToolState(){
		this.version = new Version();
	}
}
