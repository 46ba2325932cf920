package com.briteto.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.filelist.FileType;
import com.briteto.pdfreader.pdfviewer.EbookIntermediateActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrodex.ui.viewer.EbookViewActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Ebooks open from the home Ebook tab and from other apps. EPUB and FB2 are laid out into pages
 * that the reader shows; AZW goes through the native LibMobi converter and DjVu through the DjVu
 * codec, whose PDF the reader shows page by page.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EbookReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity openHome(AppShell shell) throws Exception {
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        back(shell);
        return (MainActivity) shell.current();
    }

    private static void back(AppShell shell) throws Exception {
        ((androidx.activity.ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Opens the file as another app would (the shell's "open"). */
    private static void open(AppShell shell, File file) throws Exception {
        shell.open(file);
        shell.settle();
    }

    private static void epub(File file) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes());
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write(("<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>").getBytes());
            zip.putNextEntry(new ZipEntry("content.opf"));
            zip.write(("<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><manifest>"
                    + "<item id=\"c1\" href=\"Text/ch1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c1\"/></spine></package>").getBytes());
            zip.putNextEntry(new ZipEntry("Text/ch1.xhtml"));
            zip.write("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><p>Call me Ishmael.</p><img src=\"../Images/dot.png\"/></body></html>".getBytes());
            zip.putNextEntry(new ZipEntry("Images/dot.png"));
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", zip);
        }
    }

    private static void fb2(File file) throws Exception {
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\">"
                + "<description><title-info><book-title>Sea Tales</book-title></title-info></description><body>"
                + "<section><title><p>Chapter One</p></title><p>The whale rose at dawn.</p></section>"
                + "<section><p>Second part.</p></section></body></FictionBook>").getBytes());
    }

    /** The text of the reader's first page. */
    private static String firstPage(EbookViewActivity reader) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setEndPage(1);
        return stripper.getText(reader.document.document.toPdfBox());
    }

    /** A one-page DjVu file: its FORM:DJVU chunk with the page's INFO chunk (100 x 150). */
    private static void djvu(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("AT&TFORM");
        out.writeInt(4 + 8 + 10);
        out.writeBytes("DJVUINFO");
        out.writeInt(10);
        out.writeShort(100);
        out.writeShort(150);
        out.write(new byte[] {24, 0, 100, 0, 22, 1});
        Files.write(file.toPath(), bytes.toByteArray());
    }

    /** Lets the app's threads run until [done] holds, for at most ten seconds. */
    private static void await(AppShell shell, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shell.settle();
        }
    }

    private static AlertDialog shownDialog(AppShell shell) throws Exception {
        await(shell, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void anEpubTappedInTheEbookTabOpensInTheReaderWithItsText() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File book = new File(dir, "novel.epub");
        epub(book);
        Files.write(new File(dir, "memo.rtf").toPath(), "{\\rtf1 memo}".getBytes());
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        int tab = home.getTabTypes().indexOf(FileType.EBOOK);
        assertTrue(tab >= 0);
        View row = find(home.tabViewPagerAdapter.getFragments().get(tab).requireView(), "novel.epub");
        assertNotNull("listed under Ebook", row);
        while (!row.isClickable()) row = (View) row.getParent();

        assertTrue(row.performClick());
        // The row hands the book on as another app would, and the handler opens it in the reader.
        Intent view = Shadows.shadowOf(home).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/epub+zip", view.getType());
        shell.settle();
        EbookViewActivity reader = (EbookViewActivity) shell.current();
        assertEquals(1, ((ListView) reader.findViewById(R.id.pages)).getAdapter().getCount());
        assertTrue(firstPage(reader).contains("Call me Ishmael."));
        // The chapter's picture, named relative to the chapter, is read from the book.
        assertTrue(reader.document.document.toPdfBox().getPage(0).getResources().getXObjectNames().iterator().hasNext());
        back(shell);
        assertTrue(shell.current() instanceof MainActivity);

        // No screen declares RTF for a VIEW: the row hands it to the router, which sends it to the same reader.
        ShadowToast.reset();
        row = find(home.tabViewPagerAdapter.getFragments().get(tab).requireView(), "memo.rtf");
        while (!row.isClickable()) row = (View) row.getParent();
        assertTrue(row.performClick());
        assertEquals(EbookViewActivity.class.getName(), Shadows.shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        shell.settle();
        assertEquals(app.getString(R.string.cannot_open_document_Reason), ShadowToast.getTextOfLatestToast());
        assertTrue(shell.current() instanceof MainActivity);
    }

    @Test
    public void anOpenedFb2ShowsItsTitleAndFirstSectionOnTheFirstPage() throws Exception {
        File book = new File(app.getExternalFilesDir(null), "tales.fb2");
        fb2(book);
        AppShell shell = new AppShell();
        openHome(shell);
        open(shell, book);
        EbookViewActivity reader = (EbookViewActivity) shell.current();
        // Each section starts a page.
        assertEquals(2, ((ListView) reader.findViewById(R.id.pages)).getAdapter().getCount());
        String text = firstPage(reader);
        assertTrue(text, text.contains("Sea Tales") && text.contains("Chapter One") && text.contains("The whale rose at dawn."));
    }

    @Test
    public void anOpenedAzwGoesThroughTheConverterAndItsFailureIsShown() throws Exception {
        File book = new File(app.getExternalFilesDir(null), "story.azw3");
        Files.write(book.toPath(), "BOOKMOBI".getBytes());
        AppShell shell = new AppShell();
        openHome(shell);
        open(shell, book);
        assertTrue(shell.current() instanceof EbookIntermediateActivity);
        AlertDialog dialog = shownDialog(shell);
        // The native converter writes nothing, so there is no EPUB to open.
        assertFalse(new File(new File(app.getCacheDir(), "Book"), "story.epub").exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shell.settle();
        assertTrue(shell.current() instanceof MainActivity);
    }

    @Test
    public void aDjvuWhosePagesCannotBeDecodedLeavesNoPartOfAConversion() throws Exception {
        File book = new File(app.getExternalFilesDir(null), "scan.djvu");
        djvu(book);
        AppShell shell = new AppShell();
        openHome(shell);
        open(shell, book);
        assertTrue(shell.current() instanceof EbookIntermediateActivity);
        shownDialog(shell);
        File[] converted = new File(app.getCacheDir(), "Book").listFiles();
        assertEquals(0, converted == null ? 0 : converted.length);
    }

    @Test
    public void aConvertedBookIsShownPageByPageInTheStoredColourModeAndBackGoesHome() throws Exception {
        File book = new File(app.getExternalFilesDir(null), "atlas.djvu");
        djvu(book);
        // An earlier conversion of the same file (the copy that the handler keeps in the cache).
        File copy = new File(app.getCacheDir(), "atlas.djvu");
        File pdf = new File(new File(app.getCacheDir(), "Book"), "~temp-" + copy.getAbsolutePath().hashCode() + ".pdf");
        assertTrue(pdf.getParentFile().mkdirs());
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        app.getSharedPreferences("mode_config_pdf_viewer", 0).edit().putString("color_mode", "DARK").commit();
        AppShell shell = new AppShell();
        openHome(shell);
        open(shell, book);

        Activity reader = shell.current();
        assertTrue(String.valueOf(reader), reader instanceof EbookViewActivity);
        assertEquals(Uri.fromFile(pdf), reader.getIntent().getData());
        ListView pages = reader.findViewById(R.id.pages);
        assertEquals(2, pages.getAdapter().getCount());
        PageHolder first = (PageHolder) pages.getChildAt(0);
        assertNotNull(first);
        assertEquals(0, first.getPage());
        // A white page, shown inverted.
        await(shell, () -> first.bitmap.getPixel(first.size.x / 2, first.size.y / 2) != 0 && first.imageView.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) first.imageView.getDrawable()).getBitmap();
        assertEquals(0xFFFFFFFF, first.bitmap.getPixel(first.size.x / 2, first.size.y / 2));
        assertEquals(0xFF000000, shown.getPixel(first.size.x / 2, first.size.y / 2));
        // The next page comes into view and renders in its turn.
        pages.setSelection(1);
        await(shell, () -> pages.getFirstVisiblePosition() == 1 && ((PageHolder) pages.getChildAt(0)).imageView.getDrawable() != null);
        assertEquals(1, ((PageHolder) pages.getChildAt(0)).getPage());

        // Opened from another app, the reader goes back to the home screen.
        back(shell);
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof MainActivity);
    }
}
