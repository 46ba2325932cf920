package print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.editor.PdfThumbnailKt;
import app.files.FileInfo;
import pdf.files.FolderType;

/**
 * Writes the picked images to a new PDF, one image a page, with the choices of the image-to-PDF
 * options dialog: orientation (first), margin (second), page size (third) and compression
 * (fourth), and an optional password. The result goes to ImageToPDFActivity.onPdfCreated.
 */
public final class PrintTask extends AsyncTask<Void, Integer, Boolean> {
    public ArrayList images;
    public ImageToPDFActivity activity;
    public String fileName;
    public String password;
    public String firstSpinnerChoice;
    public String secondSpinnerChoice;
    public String thirdSpinnerChoice;
    public String fourthSpinnerChoice;
    public File outputFile;

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
        activity.progressBar.setProgressMax(images.size());
        activity.progressBar.setProgress(0f);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File file = null;
        FileOutputStream out = null;
        try {
            file = PdfThumbnailKt.createUniqueFile(fileName + ".pdf", FolderType.CONVERTED);
            if (file.exists()) {
                file.delete();
            }
            float margin = "Small".equals(secondSpinnerChoice) ? 20f : "Big".equals(secondSpinnerChoice) ? 50f : 0f;
            // Low compression keeps most of the quality.
            int quality = "High".equals(fourthSpinnerChoice) ? 40 : "Medium".equals(fourthSpinnerChoice) ? 70 : 95;
            Document document = new Document();
            out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            if (password != null && !password.isEmpty()) {
                writer.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_PRINTING,
                        PdfWriter.ENCRYPTION_AES_128);
            }
            for (int index = 0; index < images.size(); index++) {
                FileInfo info = (FileInfo) images.get(index);
                Bitmap bitmap;
                try (InputStream stream = activity.getContentResolver().openInputStream(info.uri)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
                if (bitmap == null) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                bitmap.recycle();
                Image image = Image.getInstance(bytes.toByteArray());
                Rectangle pageSize;
                if (thirdSpinnerChoice.startsWith("A4")) {
                    pageSize = PageSize.A4;
                } else if (thirdSpinnerChoice.startsWith("US Letter")) {
                    pageSize = PageSize.LETTER;
                } else {
                    // Fit: the page takes the image's own size and orientation.
                    pageSize = new Rectangle(image.getWidth() + 2 * margin, image.getHeight() + 2 * margin);
                }
                if ("Landscape".equals(firstSpinnerChoice) && !thirdSpinnerChoice.startsWith("Fit")) {
                    pageSize = pageSize.rotate();
                }
                document.setPageSize(pageSize);
                document.setMargins(margin, margin, margin, margin);
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                image.scaleToFit(pageSize.getWidth() - 2 * margin, pageSize.getHeight() - 2 * margin);
                image.setAbsolutePosition((pageSize.getWidth() - image.getScaledWidth()) / 2,
                        (pageSize.getHeight() - image.getScaledHeight()) / 2);
                document.add(image);
                publishProgress(index + 1);
            }
            if (!document.isOpen()) {
                // No image could be read: no PDF.
                out.close();
                file.delete();
                return false;
            }
            document.close();
            outputFile = file;
            return true;
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
                file.delete();
            }
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        activity.progressBar.setProgress(values[0]);
        activity.progressText.setText(values[0] * 100 / images.size() + "%");
    }

    @Override
    protected void onPostExecute(Boolean success) {
        activity.onPdfCreated(success, outputFile);
    }
}
