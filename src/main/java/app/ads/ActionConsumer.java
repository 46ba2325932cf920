/*
 * Packs thirty one-argument actions into one Consumer: the kind fixed at construction picks the
 * action, and accept applies it to the stored target and its single argument. Kinds 0 to 28 each
 * have a case, and any other kind goes to the default, which adds the argument as CRL bytes to
 * revocation data. Several cases remove XMLBeans elements by Integer position, others feed
 * filters, observers, writers or builders, and four only throw UnsupportedOperationException.
 * Casts decide everything, so a kind paired with the wrong target fails with ClassCastException
 * when accept runs.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.EnumSet;
import java.util.Objects;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.compress.archivers.Lister;
import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.CPSignature;
import org.apache.commons.compress.harmony.pack200.CpBands;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.CharSetAccess;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;

public final class ActionConsumer implements Consumer {

	public final int kind;
	public final Object target;

	/**
	 * Always builds a kind 0 consumer around the load error; the second argument is not kept.
	 */
	public ActionConsumer(LoadAdError xTarget, adlisteners.AdBase xActionCallbackRef) {
		kind = 0;
		target = xTarget;
	}

	public ActionConsumer(Object xTarget, int xKind) {
		kind = xKind;
		target = xTarget;
	}

	@Override
	public final void accept(Object xMobileAdRef) {
		switch (kind) {
			case 0: {
				final AdError error = (LoadAdError) target;
				// A null input only reads the error before failing; any other input is rejected.
				if (xMobileAdRef == null) {
					error.getCode();
					error.getMessage();
					error.getDomain();
					throw null;
				}
				throw new ClassCastException();
			}
			case 1: {
				((base.PopupHost) target).setContentView((View) xMobileAdRef);
				return;
			}
			case 2: {
				((TestCaseImpl.FilesImpl) target).removeFile(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 3: {
				((TestsDocumentImpl.TestsImpl) target).removeTest(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 4: {
				((ExtensionconfigImpl) target).removeInterface(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 5: {
				((DownloadedSchemaEntryImpl) target).removeSchemaLocation(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 6: {
				((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).removeEntry(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 7: {
				((KeybaseImpl) target).removeField(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 8: {
				((UnionDocumentImpl.UnionImpl) target).removeSimpleType(((Integer) xMobileAdRef).intValue());
				return;
			}
			case 9: {
				// Lister prints each entry name of the archive it lists.
				System.out.println(((TarArchiveEntry) xMobileAdRef).getName());
				return;
			}
			case 10: {
				// The library runs this step itself on its private state; no public call reaches it.
				throw new UnsupportedOperationException("DumpArchiveInputStream");
			}
			case 11: {
				// The library runs this step itself on its private state; no public call reaches it.
				throw new UnsupportedOperationException("ZipFile");
			}
			case 12: {
				// The library runs this step itself on its private state; no public call reaches it.
				throw new UnsupportedOperationException("CpBands");
			}
			case 13: {
				// Numbers the member within its class: the class's next free index, from 0.
				CPMethodOrField member = (CPMethodOrField) xMobileAdRef;
				Integer next = (Integer) ((HashMap) target).get(member.getClassName());
				// A class not yet in the map starts at 0. With the map holding A mapped to 2, a
				// member of A gets index 2 and A moves to 3, while the first member of B gets 0
				// and B is stored as 1.
				int index = next == null ? 0 : next.intValue();
				member.setIndexInClass(index);
				((HashMap) target).put(member.getClassName(), index + 1);
				return;
			}
			case 14: {
				((Exception) target).addSuppressed((IOException) xMobileAdRef);
				return;
			}
			case 15: {
				((IOException) target).addSuppressed((IOException) xMobileAdRef);
				return;
			}
			case 16: {
				((AndFileFilter) target).addFileFilter((IOFileFilter) xMobileAdRef);
				return;
			}
			case 17: {
				((OrFileFilter) target).addFileFilter((IOFileFilter) xMobileAdRef);
				return;
			}
			case 18: {
				((FileAlterationMonitor) target).addObserver((FileAlterationObserver) xMobileAdRef);
				return;
			}
			case 19: {
				// The library runs this step itself on its private state; no public call reaches it.
				throw new UnsupportedOperationException("ArchUtils");
			}
			case 20: {
				CharSetAccess.add((CharSet) target, (String) xMobileAdRef);
				return;
			}
			case 21: {
				((EnumSet) target).add(Objects.requireNonNull((Enum) xMobileAdRef, "null elements not permitted"));
				return;
			}
			case 22: {
				Functions.accept((Functions.FailableConsumer) target, xMobileAdRef);
				return;
			}
			case 23: {
				// A child initializer without its own executor runs on the shared one.
				final BackgroundInitializer initializer = (BackgroundInitializer) xMobileAdRef;
				if (initializer.getExternalExecutor() == null) {
					initializer.setExternalExecutor((ExecutorService) target);
				}
				// Start runs whether or not the executor was supplied here, so an initializer that
				// already had an executor keeps it.
				initializer.start();
				return;
			}
			case 24: {
				((PrintStream) target).println((String) xMobileAdRef);
				return;
			}
			case 25: {
				((PrintWriter) target).println((String) xMobileAdRef);
				return;
			}
			case 26: {
				((Function) target).apply(xMobileAdRef);
				return;
			}
			case 27: {
				// Kinds 22 and 27 run the failable consumer through the library helper, which
				// rethrows a checked exception as an unchecked one.
				Failable.accept((FailableConsumer) target, xMobileAdRef);
				return;
			}
			case 28: {
				((StrBuilder) target).append(xMobileAdRef);
				return;
			}
			default: {
				((RevocationData) target).addCRL((byte[]) xMobileAdRef);
				return;
			}
		}
	}

}
