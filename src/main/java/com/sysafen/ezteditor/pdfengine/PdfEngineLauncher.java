package com.sysafen.ezteditor.pdfengine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * Thin launcher for the bundled PDF engine's activities.
 */
public final class PdfEngineLauncher
{
	private final static String LOG_TAG = "EzPdfLauncher";

	/**
	 * The MIME type the engine resolves.
	 */
	public final static String PDF_MIME_TYPE = "application/pdf";

	/**
	 * The action used to open {@code PdfConvertActivity}.
	 */
	public final static String ACTION_CONVERT_PDF = "com.sysafen.ezteditor.action.CONVERT_OPEN_PDF";

	/**
	 * Conversion-target selector carried by {@code ACTION_CONVERT_PDF}.
	 */
	public final static String EXTRA_CONVERSION_TARGET = "com.sysafen.ezteditor.pdfengine.extra.CONVERSION_TARGET";

	/**
	 * Targets are matched with equals, so case matters; any other value, including null, is
	 * rejected.
	 */
	public final static String TARGET_WORD = "word";
	public final static String TARGET_EXCEL = "excel";
	public final static String TARGET_POWERPOINT = "powerpoint";

	private PdfEngineLauncher() { }

	/**
	 * Builds the {@code VIEW} intent for the engine's {@link DocumentActivity}, with URI grants.
	 */
	public static Intent createIntent(final Context context,
			final Uri documentUri)
	{	return createIntent(context, documentUri, true, false);
	}

	/**
	 * Convenience for the common "hand this document to the engine" case.
	 */
	public static void open(final Context context, final Uri documentUri)
	{	open(context, documentUri, false);
	}

	/**
	 * Builds the {@code VIEW} intent. grantUriPermissions decides whether {@link Intent#FLAG_GRANT_READ_URI_PERMISSION}
	 * and, when the caller holds write access to the uri, {@link Intent#FLAG_GRANT_WRITE_URI_PERMISSION} are attached.
	 */
	private static Intent createIntent(final Context context,
			final Uri documentUri, final boolean grantUriPermissions, final boolean requireSaveAs)
	{	final Intent openDocumentIntent = new Intent(Intent.ACTION_VIEW, documentUri, context, DocumentActivity.class)
			.setDataAndType(documentUri, PDF_MIME_TYPE)
			.putExtra("com.sysafen.ezteditor.extra.REQUIRE_SAVE_AS", requireSaveAs);
		// ClipData.newUri asks the content resolver for the uri's type, so it can throw for a
		// provider that cannot be reached.
		try
		{	openDocumentIntent.setClipData(ClipData.newUri(context.getContentResolver(),
					"PDF", documentUri));
		}
		// Clip data is optional; go on without it.
		catch(final RuntimeException throwing)
		{	Log.i(LOG_TAG, "no clip data for " + documentUri + ": " + throwing);
		}
		// Mirror the host's night mode so the engine follows the same day and night resolution.
		final int hostNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// uiMode 0x21 masks with 0x30 to 0x20, NIGHT_YES. UNDEFINED (0) is not forwarded, which
		// leaves the engine on its own default.
		if(hostNightMode == Configuration.UI_MODE_NIGHT_YES || hostNightMode == Configuration.UI_MODE_NIGHT_NO)
			openDocumentIntent.putExtra("com.sysafen.ezteditor.pdfengine.extra.HOST_UI_NIGHT_MODE", hostNightMode);
		// Per-URI read access, plus write access when the caller holds it.
		if (grantUriPermissions)
		{	openDocumentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Write access is passed on only when this process holds it; otherwise only read is
			// granted.
			if(holdsWritePermission(context, documentUri))
				openDocumentIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// Needed when launched from a non-Activity context.
		if(!(context instanceof Activity))
			openDocumentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return openDocumentIntent;
	}

	/**
	 * Tries with grants first and retries once without them. A second SecurityException, or a
	 * missing activity, reaches the caller.
	 */
	private static void open(final Context context, final Uri documentUri, final boolean requireSaveAs)
	{	try
		{	context.startActivity(createIntent(context, documentUri, true, requireSaveAs));
		}
		// The URI grants were refused; retry without them.
		catch (final SecurityException throwing)
		{	Log.w(LOG_TAG, "opening " + documentUri + " without uri grants: " + throwing);
			// This intent carries neither the read nor the write grant flag, only the data uri and
			// the clip data.
			context.startActivity(createIntent(context, documentUri, false, requireSaveAs));
		}
	}

	/**
	 * Opens {@code PdfConvertActivity} for one PDF source and the given conversion target.
	 * <p>
	 *
	 * The intent carries a read grant plus matching clip data for the source.
	 *
	 * @throws IllegalArgumentException if the target is not one of the known targets
	 */
	public static void openConversion(final Context context,
			final Uri documentUri, final String conversionTarget)
	{	if(TARGET_WORD.equals(conversionTarget) || TARGET_EXCEL.equals(conversionTarget)
			|| TARGET_POWERPOINT.equals(conversionTarget))
		{	final Intent conversionIntent = new Intent(ACTION_CONVERT_PDF)
				.setClassName(context.getPackageName(),
						"com.sysafen.ezteditor.PdfConvertActivity")
				.setDataAndType(documentUri, PDF_MIME_TYPE)
				.putExtra(EXTRA_CONVERSION_TARGET, conversionTarget);
			// newRawUri does not query the resolver, so unlike createIntent this call needs no
			// try.
			conversionIntent.setClipData(ClipData.newRawUri("PDF", documentUri));
			// Conversion gets read access only; no write grant is attached here.
			conversionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if(!(context instanceof Activity))
				conversionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Throws ActivityNotFoundException when no activity with that class name is declared
			// in this package.
			context.startActivity(conversionIntent);
		}
		else
			throw new IllegalArgumentException("Unknown PDF conversion target: " + conversionTarget);
	}

	/**
	 * Opens a temporary document; the engine is asked to require a save-as.
	 */
	public static void openTemporary(final Context context, final Uri documentUri)
	{	open(context, documentUri, true);
	}

	/** True when {@code documentUri} is a content uri the calling process may write; false if the check fails. */
	private static boolean holdsWritePermission(final Context context, final Uri documentUri)
	{	final int permissionDecision;
		// File uris and uris without a scheme return false, so they never get a write grant.
		if(!ContentResolver.SCHEME_CONTENT.equals(documentUri.getScheme()))
			return false;
		// The check uses this process's own pid and uid. A failure counts as no write access.
		try
		{	permissionDecision = context.checkUriPermission(documentUri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		catch(final RuntimeException throwing)
		{	Log.i(LOG_TAG, "cannot check write permission on " + documentUri + ": " + throwing);
			return false;
		}
		return permissionDecision == PackageManager.PERMISSION_GRANTED;
	}
}
