/*
 * Static helpers for file names and types: building a non-conflicting file whose extension fits a
 * MIME type, extracting names and extensions from paths, sanitizing names for FAT file systems
 * with byte-length trimming, and merging several MIME types into one pattern.
 */
package com.briteto.pdfreader.pdfviewer.data.files;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class FilesUtils {

	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * When the extension maps back to mimeType it is kept; otherwise the whole display name
	 * becomes the base and mimeType's extension is appended: ("application/pdf", "report.txt")
	 * gives report.txt.pdf. A null mimeType uses the name unchanged.
	 */
	public static File buildUniqueFile(File parent, String mimeType, String displayName) throws FileNotFoundException {
		String name;
		String ext;

		if (mimeType != null) {
			// Split filename into base and extension
			String mimeTypeFromExt;
			final int lastDot = displayName.lastIndexOf('.');
			if (lastDot >= 0) {
				name = displayName.substring(0, lastDot);
				ext = displayName.substring(lastDot + 1);
				mimeTypeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext
						.toLowerCase());
			} else {
				name = displayName;
				ext = null;
				mimeTypeFromExt = null;
			}

			if (mimeTypeFromExt == null) {
				mimeTypeFromExt = "application/octet-stream";
			}

			final String extFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
			if (Objects.equals(mimeType, mimeTypeFromExt) || Objects.equals(ext, extFromMimeType)) {
				// Extension maps back to requested MIME type; allow it
			} else {
				// No match; insist that create file matches requested MIME type
				name = displayName;
				ext = extFromMimeType;
			}
		} else {
			name = displayName;
			ext = null;
		}

		File file = buildFile(parent, name, ext);

		// If conflicting file, try adding counter suffix
		int n = 0;
		// Tries name (1) through name (32) after the plain name; if all 33 exist, it throws.
		while (file.exists()) {
			if (n++ >= 32) {
				throw new FileNotFoundException("Failed to create unique file");
			}
			file = buildFile(parent, name + " (" + n + ")", ext);
		}
		return file;
	}

	private static File buildFile(File parent, String name, String ext) {
		if (TextUtils.isEmpty(ext)) {
			return new File(parent, name);
		} else {
			return new File(parent, name + "." + ext);
		}
	}

	/**
	 * A trailing slash is ignored; the storage root itself shows as External Storage.
	 */
	public static String getPathName(String pathName) {
		final String fullPath = validPath(pathName);
		return ROOT_PATH.equals(fullPath) ? "External Storage" : getFileName(fullPath);
	}

	public static String getFileName(String fileName) {
		// "/a/b/" becomes "/a/b", giving "b"; a path without a slash is returned whole.
		final String name = validPath(fileName);
		int pos = name.lastIndexOf("/");
		return (pos == -1) ? name : name.substring(pos + 1);
	}

	/**
	 * Returns an empty string when there is no dot; otherwise the text after the last dot,
	 * lowercased and trimmed: "x.tar.GZ" gives "gz".
	 */
	public static String getExtensionFromPath(String path) {
		if (path == null || !path.contains(".")) return "";
		return path.substring(path.lastIndexOf(".") + 1).toLowerCase().trim();
	}

	public static String getExtensionFromMimeType(String mimeType) {
		return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
	}

	public static String getMimeType(String path) {
		return getMimeType(new File(path));
	}

	public static String getMimeType(File file) {
		return MimeTypes.getMimeType(file.getPath(), file.isDirectory());
	}


	/**
	 * Null becomes an empty string, and one trailing slash is removed.
	 */
	private static String validPath(String fullPath) {
		String realPath = fullPath;
		if (realPath == null) {
			realPath = "";
		} else if (realPath.endsWith("/")) {
			realPath = realPath.substring(0, realPath.length() - 1);
		}
		return realPath;
	}


	/**
	 * A name is invalid when sanitizing would change it.
	 */
	public static boolean isInValidFatFilename(String name) {
		return name == null || !name.equals(buildValidFatFilename(name));
	}

	/**
	 * Empty, "." and ".." become "(invalid)"; every other disallowed character becomes an
	 * underscore before trimming to 255 UTF-8 bytes.
	 */
	public static String buildValidFatFilename(String name) {
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			return "(invalid)";
		}
		final StringBuilder res = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			if (isValidFatFilenameChar(c)) {
				res.append(c);
			} else {
				res.append('_');
			}
		}

		trimFilename(res, 255);
		return res.toString();
	}

	/**
	 * Deletes characters from the middle until the UTF-8 length fits maxBytes - 3, then inserts
	 * three ASCII dots there: 300 ASCII characters with 255 bytes allowed shrink to 252, ending at
	 * exactly 255.
	 */
	public static void trimFilename(StringBuilder res, int maxBytes) {
		byte[] raw = res.toString().getBytes(StandardCharsets.UTF_8);
		if (raw.length > maxBytes) {
			maxBytes -= 3;
			while (raw.length > maxBytes) {
				res.deleteCharAt(res.length() / 2);
				raw = res.toString().getBytes(StandardCharsets.UTF_8);
			}
			res.insert(res.length() / 2, "...");
		}
	}

	public static String findCommonMimeType(ArrayList<String> mimeTypes) {
		String[] type = mimeTypes.get(0).split("/");
		if (type.length != 2) {
			return "*/*";
		}
		for (int i = 1; i < mimeTypes.size(); ++i) {
			String[] currentType = mimeTypes.get(i).split("/");
			if (currentType.length != 2) {
				continue;
			}
			if (!type[1].equals(currentType[1])) {
				type[1] = "*";
			}
			if (!type[0].equals(currentType[0])) {
				type[0] = "*";
				type[1] = "*";
				break;
			}
		}
		return type[0] + "/" + type[1];
	}

	public static boolean isValidFatFilenameChar(char c) {
		// Control characters 0x00 to 0x1F are rejected, along with DEL and the listed punctuation.
		if ((0x00 <= c && c <= 0x1f)) {
			return false;
		}
		switch (c) {
			case '"':
			case '*':
			case '/':
			case ':':
			case '<':
			case '\\':
			case '|':
			case 0x7F:
			case '>':
			case '?':
				return false;
			default:
				return true;
		}
	}
}
