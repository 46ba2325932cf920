/*
 * Loads a font file from the app's assets and returns its bytes. The bytes are kept behind a soft
 * reference, so repeated reads skip the asset stream until the memory is reclaimed. An open or
 * read failure is logged and returns null.
 */
package pdf.editor.engine;

import android.content.Context;

import java.lang.ref.SoftReference;

public final class AssetFontReader implements FontSource {

	public final Context context;
	public final String assetPath;
	public SoftReference cachedBytes;

	public AssetFontReader(Context context, String assetPath) {
		this.context = context; this.assetPath = assetPath;
	}

	@Override public final byte[] read() {
		String path = assetPath;
		SoftReference r = this.cachedBytes;
		// The soft reference lets the garbage collector drop the bytes under memory pressure; the
		// next read then opens the asset again.
		byte[] cached = r == null ? null : (byte[]) r.get();
		if (cached != null) return cached;
		byte[] b;
		try (java.io.InputStream in = context.getAssets().open(path)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[1 << 14];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			b = out.toByteArray();
		} catch (Throwable t) {
			com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine asset font unreadable: "
					+ path + ": " + t);
			return null;
		}
		// An empty asset returns null and is not cached, so each later call opens it again.
		if (b.length == 0) return null;
		this.cachedBytes = new SoftReference<>(b);
		return b;
	}
}
