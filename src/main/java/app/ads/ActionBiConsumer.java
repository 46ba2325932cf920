/*
 * Packs fourteen two-argument actions into one BiConsumer: the kind fixed at construction picks
 * the action, and accept applies it to the stored target and its two arguments. Kinds 0 to 12 each
 * have their own case, and any other kind, negative ones too, falls to the default, which sets an
 * HTTP request header. Each case casts the target and the arguments to the types it needs, so a
 * kind paired with the wrong target fails with ClassCastException when accept runs, not at
 * construction.
 */
package app.ads;

import ad.AdSdkManager;

import android.os.Bundle;
import android.util.Log;

import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.xmlbeans.impl.xb.ltgfmt.FileDesc;
import org.apache.xmlbeans.impl.xb.ltgfmt.TestCase;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.Extensionconfig;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.DownloadedSchemaEntry;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;

public final class ActionBiConsumer implements BiConsumer {

	public final int kind;
	public final Object target;

	public ActionBiConsumer(Object xTarget, int xKind) {
		kind = xKind;
		target = xTarget;
	}

	@Override
	public final void accept(Object xFirst, Object xSecond) {
		switch (kind) {
			case 0: {
				final AdSdkManager manager = (AdSdkManager) target;
				final String alias = (String) xFirst;
				final adlisteners.AdBase listener = (adlisteners.AdBase) xSecond;
				// Either null fails here with NullPointerException before the listener map is
				// touched.
				Objects.requireNonNull(alias);
				Objects.requireNonNull(listener);
				final Map listeners = (LinkedHashMap) manager.adListeners;
				// The first listener stored under an alias wins; a later one with the same alias
				// is only logged and dropped.
				if (listeners.containsKey(alias)) {
					Log.e("AdsManager", "Failed to put ads: " + listener + " with alias: " + alias + " already exists");
				} else {
					listeners.put(alias, listener);
				}
				return;
			}
			case 1: {
				// The translation's outcome completes its future, an error exceptionally.
				final CompletableFuture future = (CompletableFuture) target;
				// A null second argument means success, with the first argument as the result;
				// otherwise the second must be a Throwable. Only the first completion of a
				// CompletableFuture takes effect.
				if (xSecond == null) {
					future.complete(xFirst);
				} else {
					future.completeExceptionally((Throwable) xSecond);
				}
				return;
			}
			case 2: {
				((TestCaseImpl.FilesImpl) target).setFileArray(((Integer) xFirst).intValue(), (FileDesc) xSecond);
				return;
			}
			case 3: {
				((TestsDocumentImpl.TestsImpl) target).setTestArray(((Integer) xFirst).intValue(), (TestCase) xSecond);
				return;
			}
			case 4: {
				((Bundle) target).putString((String) xFirst, (String) xSecond);
				return;
			}
			case 5: {
				((ExtensionconfigImpl) target).setInterfaceArray(((Integer) xFirst).intValue(), (Extensionconfig.Interface) xSecond);
				return;
			}
			case 6: {
				((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).setEntryArray(((Integer) xFirst).intValue(), (DownloadedSchemaEntry) xSecond);
				return;
			}
			case 7: {
				((KeybaseImpl) target).setFieldArray(((Integer) xFirst).intValue(), (FieldDocument.Field) xSecond);
				return;
			}
			case 8: {
				((UnionDocumentImpl.UnionImpl) target).setSimpleTypeArray(((Integer) xFirst).intValue(), (LocalSimpleType) xSecond);
				return;
			}
			case 9: {
				// One PAX header record, "<length> <key>=<value>\n", whose length counts its own digits.
				final String key = (String) xFirst;
				final String value = (String) xSecond;
				// In the first guess, 3 covers the space, the '=' and the newline, 2 assumes a
				// two-digit length, and characters are counted as bytes. For key k and value v the
				// guess is 7, but "7 k=v\n" is 6 bytes, so the loop retries with 6, and "6 k=v\n"
				// is 6 bytes, which ends it.
				int length = key.length() + value.length() + 3 + 2;
				String line = length + " " + key + "=" + value + "\n";
				int actualLength = line.getBytes(StandardCharsets.UTF_8).length;
				// Repeats until the length written equals the UTF-8 byte count of the whole line,
				// since changing the number can change its own digit count.
				while (length != actualLength) {
					length = actualLength;
					line = length + " " + key + "=" + value + "\n";
					actualLength = line.getBytes(StandardCharsets.UTF_8).length;
				}
				((StringWriter) target).write(line);
				return;
			}
			case 10: {
				// Kinds 10 and 11 run the failable consumer through the library helper, which
				// rethrows any checked exception as an unchecked one.
				Functions.accept((Functions.FailableBiConsumer) target, xFirst, xSecond);
				return;
			}
			case 11: {
				Failable.accept((FailableBiConsumer) target, xFirst, xSecond);
				return;
			}
			case 12: {
				((StringJoiner) xFirst).add((CharSequence) ((Function) target).apply(xSecond));
				return;
			}
			default: {
				((HttpURLConnection) target).setRequestProperty((String) xFirst, (String) xSecond);
				return;
			}
		}
	}

}
