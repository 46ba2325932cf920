/*
 * A four-part version number; isAtLeast tests it against 5.0.buildVer.revVer, and toString prints
 * the parts joined by dots.
 */
package app.version;

public final class Version {
	public short major;
	public short minor;
	public short build;
	public short revision;

	public final boolean isAtLeast(final int buildVer, final int revVer) {
		return major>5 ||

			(major==5 && minor>0) ||

			(major==5 && minor==0 && build>buildVer) ||

			(major==5 && minor==0 && build==buildVer && revision>revVer) ||

			(major==5 && minor==0 && build==buildVer && revision==revVer);
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( major );
		sb.append( "." );
		sb.append( minor );
		sb.append( "." );
		sb.append( build );
		sb.append( ".");
		sb.append( revision );
		sb.append( ".");
		return sb.toString();
	}
}
