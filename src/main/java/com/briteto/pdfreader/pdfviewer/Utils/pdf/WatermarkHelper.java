/*
 * Stamps a tiled, semi-transparent watermark onto every page of a PDF with iText, and builds a
 * one-page preview of it. makeWatermark picks the path by watermark subtype. A basic watermark
 * uses its own image. A custom one is composed into a template from an optional logo, the text and
 * an optional shadow. Either image is padded by applyMargin and built once. It is then reused on
 * every page, where scaleWatermark resizes it in place to fit that page and drawWatermark lays it
 * out as a checkerboard over the page's over-content. On success the output is passed to the media
 * scanner.
 */
package com.briteto.pdfreader.pdfviewer.Utils.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.Watermark;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkBasic;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkCustom;
import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public class WatermarkHelper {

	/**
	 * Copies only page 1 to a randomly named cache file, watermarks that copy into one fixed cache
	 * name, and returns that path. Each preview therefore overwrites the previous one. The finally
	 * block removes the temporary copy whether or not watermarking succeeded.
	 */
	public static String makeWatermarkPreview(@NonNull final String path, @NonNull final Watermark watermark)
			throws DocumentException, IOException {

		Objects.requireNonNull(path);
		Objects.requireNonNull(watermark);

		final File tempFile = CacheHelper.getCacheFile(UUID.randomUUID() + ".pdf");
		final File destFile = CacheHelper.getCacheFile("~cache-watermark-preview.pdf");

		try {
			exportFirstPage(path, tempFile.getPath());
			makeWatermark(tempFile.getPath(), destFile.getPath(), watermark);
		} finally {
			CacheHelper.clearCacheFile(tempFile);
		}

		return destFile.getPath();
	}

	/**
	 * A watermark that is neither WatermarkBasic nor WatermarkCustom matches neither check, so the
	 * method returns without writing anything or throwing.
	 */
	public static void makeWatermark(
			@NonNull final String srcFile,
			@NonNull final String destFile,
			@NonNull final Watermark watermark)

			throws DocumentException, IOException {

		Objects.requireNonNull(srcFile);
		Objects.requireNonNull(destFile);
		Objects.requireNonNull(watermark);

		if (watermark instanceof WatermarkBasic)
			makeWatermarkInternal(srcFile, destFile, (WatermarkBasic) watermark);
		if (watermark instanceof WatermarkCustom)
			makeWatermarkInternal(srcFile, destFile, (WatermarkCustom) watermark);
	}

	private static void makeWatermarkInternal(
			@NonNull final String srcFile,
			@NonNull final String destFile,
			@NonNull final WatermarkBasic watermark)

			throws DocumentException, IOException {

		final PdfReader reader = new PdfReader(srcFile);
		FileOutputStream out = null;
		boolean written = false;
		try {
			out = new FileOutputStream(destFile);
			final PdfStamper stamper = new PdfStamper(reader, out);
			// The padded image is built once, outside the page loop, and each page adds the same
			// Image object.
			final Image image = applyMargin(stamper.getWriter(), watermark.getImage(), watermark.getMargin());

			// iText numbers pages from 1, so the loop runs 1 through getNumberOfPages inclusive.
			for (int i = 1; i <= reader.getNumberOfPages(); i++)
				processWatermarkPage(reader.getPageSize(i), stamper.getOverContent(i), image, watermark);

			// Closing the stamper writes the output. written is set only after that, so any
			// earlier exception lands in the finally block with written still false.
			stamper.close();
			written = true;
		} finally {
			if (out != null)
				out.close();
			reader.close();
			// A failed run leaves no partial output file.
			if (!written)
				new File(destFile).delete();
		}

		// Reached only on success, because an exception from the try block propagates after the
		// finally block runs.
		MediaScannerConnection.scanFile(App.getMyApp(), new String[] { destFile }, null, null);
	}

	private static void makeWatermarkInternal(
			@NonNull final String srcFile,
			@NonNull final String destFile,
			@NonNull final WatermarkCustom watermark)

			throws DocumentException, IOException {

		final PdfReader reader = new PdfReader(srcFile);
		FileOutputStream out = null;
		boolean written = false;
		try {
			out = new FileOutputStream(destFile);
			final PdfStamper stamper = new PdfStamper(reader, out);
			// Same flow as the basic path, except the image is composed from logo and text before
			// margin is applied.
			final Image image = createCustomWatermark(stamper.getWriter(), watermark);

			for (int i = 1; i <= reader.getNumberOfPages(); i++)
				processWatermarkPage(reader.getPageSize(i), stamper.getOverContent(i), image, watermark);

			stamper.close();
			written = true;
		} finally {
			if (out != null)
				out.close();
			reader.close();
			// A failed run leaves no partial output file.
			if (!written)
				new File(destFile).delete();
		}

		MediaScannerConnection.scanFile(App.getMyApp(), new String[] { destFile }, null, null);
	}

	/**
	 * Layout example with a logo: logoSize is 50*2.56 = 128. Text 200 wide and 20 high gives
	 * itemHeight max(128,20)+32 = 160 and itemWidth 128+24+200+32 = 384. The logo sits at (16,16)
	 * and the text at (168,70). Without a logo, logoSize is 0 and the text still starts at 40.
	 */
	@NonNull private static Image createCustomWatermark(@NonNull final PdfWriter writer, @NonNull final WatermarkCustom watermark)
			throws DocumentException, IOException {

		Image logo = watermark.getLogo();
		final String text = watermark.getText();

		// Rejected before any font metrics or template are created.
		if (TextUtils.isEmpty(text))
			throw new DocumentException("Cannot create watermark with empty text");

		final BaseFont font = watermark.getTextFont();
		final BaseColor color = watermark.getTextColor();
		final float textSize = watermark.getTextSize();
		final float shadowOffset = watermark.getShadowOffset();
		final boolean tintLogo = watermark.isTintLogo();
		final boolean tintShadow = watermark.isShadowLogo();

		final float logoSize = logo == null ? 0 : 50 * 2.56f;

		// Tinting replaces the logo with a recoloured PNG copy. The shadow and the main logo both
		// use that copy.
		if (logo != null && tintLogo)
			logo = applyTint(logo, color);

		final float textWidth = font.getWidthPoint(text, textSize);
		final float textHeight = font.getAscentPoint(text, textSize) - font.getDescentPoint(text, textSize);

		final float itemHeight = Math.max(logoSize, textHeight) + 16 * 2;
		final float itemWidth = logoSize + 24 + textWidth + 16 * 2;

		final PdfTemplate canvas = PdfTemplate.createTemplate(writer, itemWidth, itemHeight);

		final float logoX = 16;
		final float logoY = (itemHeight - logoSize) / 2;

		final float textX = logoX + logoSize + 24;
		final float textY = (itemHeight - textHeight) / 2;

		// The shadow is drawn before the main content so the logo and text paint over it. It is
		// shifted right by 0.75 of the offset and down by the full offset, at a quarter of the
		// watermark's opacity.
		if (shadowOffset > 0) {

			final PdfGState gState = new PdfGState();
			gState.setFillOpacity(watermark.getAlpha() * 0.25f);

			// The logo gets a shadow only when its shadow flag is set. The text shadow below is
			// drawn whenever the offset is positive.
			if (tintShadow && logo != null) {

				canvas.saveState();
				canvas.setGState(gState);

				logo.scaleAbsolute(logoSize, logoSize);
				logo.setAbsolutePosition(logoX + shadowOffset * 0.75f, logoY - shadowOffset);

				canvas.addImage(logo);
				// restoreState drops the reduced opacity so it does not carry over to the main
				// logo.
				canvas.restoreState();
			}

			canvas.saveState();
			canvas.beginText();

			canvas.setFontAndSize(font, textSize);
			canvas.setColorFill(color);
			canvas.setGState(gState);

			canvas.showTextAligned(Element.ALIGN_LEFT, text, textX + shadowOffset * 0.75f, textY - shadowOffset, 0);

			canvas.endText();
			canvas.restoreState();
		}

		// The logo must be repositioned here because the shadow step moved the same Image object
		// to the offset position.
		if (logo != null) {
			logo.scaleAbsolute(logoSize, logoSize);
			logo.setAbsolutePosition(logoX, logoY);
			canvas.addImage(logo);
		}

		canvas.beginText();

		canvas.setFontAndSize(font, textSize);
		canvas.setColorFill(color);

		canvas.showTextAligned(Element.ALIGN_LEFT, text, textX, textY, 0);
		canvas.endText();

		// The finished template is wrapped as an Image so it can go through the same margin step
		// as a basic watermark.
		return applyMargin(writer, Image.getInstance(canvas), watermark.getMargin());
	}

	/**
	 * A margin of zero or less returns a copy placed at the origin. Otherwise the image is centred
	 * in a larger template; for example 384x160 with margin 10 gives a 404x180 template with the
	 * image at (10,10).
	 */
	@NonNull private static Image applyMargin(
			@NonNull final PdfWriter writer,
			@NonNull final Image watermark,
			final float margin)

			throws DocumentException {

		if (margin <= 0) {

			final Image outImage = Image.getInstance(watermark);
			outImage.setAbsolutePosition(0, 0);

			return outImage;
		}

		final float watermarkWidth = watermark.getWidth();
		final float watermarkHeight = watermark.getHeight();
		final float templateWidth = watermarkWidth + margin * 2;
		final float templateHeight = watermarkHeight + margin * 2;

		final PdfTemplate watermarkTemplate = PdfTemplate.createTemplate(writer,
				templateWidth, templateHeight);

		// This sets the position on the caller's Image object itself, not on a copy.
		watermark.setAbsolutePosition(margin, margin);
		watermarkTemplate.addImage(watermark);

		final Image outImage = Image.getInstance(watermarkTemplate);
		outImage.setAbsolutePosition(0, 0);

		return outImage;
	}

	/**
	 * Tries the image's original bytes, then its raw bytes. If neither decodes to a Bitmap, the
	 * input image is returned unchanged.
	 */
	@NonNull private static Image applyTint(
			@NonNull final Image image,
			@NonNull final BaseColor color)

			throws BadElementException, IOException {

		Bitmap bitmap;

		try {
			final byte bytes[] = image.getOriginalData();
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception ignored) {
			// fall back to the raw image data
			try {
				final byte bytes[] = image.getRawData();
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception ignoredRaw) {
				bitmap = null;
			}
		}

		if (bitmap == null)
			return image;

		final Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		final Canvas canvas = new Canvas(resultBitmap);

		final Paint paint = new Paint();
		// SRC_ATOP keeps each pixel's alpha and replaces its colour, so the logo's shape and
		// transparency survive while it takes the text colour.
		final PorterDuffColorFilter filter = new PorterDuffColorFilter(color.getRGB(), PorterDuff.Mode.SRC_ATOP);

		paint.setColorFilter(filter);

		canvas.drawBitmap(bitmap, 0, 0, paint);
		// The decoded source bitmap is no longer needed once it has been drawn into resultBitmap.
		bitmap.recycle();

		final ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// PNG keeps the alpha channel that the tint relies on.
		resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		resultBitmap.recycle();

		final Image outImage = Image.getInstance(stream.toByteArray());
		outImage.setAbsolutePosition(0, 0);

		return outImage;
	}

	private static void processWatermarkPage(
			@NonNull final Rectangle pgs, @NonNull final PdfContentByte canvas,
			@NonNull final Image image, @NonNull final Watermark watermark)

			throws DocumentException {

		// Page size is read for each page, since pages in one PDF can differ in size.
		final float pw = pgs.getWidth();
		final float ph = pgs.getHeight();

		final float scale = watermark.getScale();
		final float alpha = watermark.getAlpha();
		final int direction = watermark.getDirection();

		scaleWatermark(image, pw, ph, scale);
		drawWatermark(canvas, image, pw, ph, alpha, direction);
	}

	/**
	 * Scales uniformly so the image fits within scale times the page on both axes. Example: page
	 * 595x842, scale 0.5, image 404x180. fitWidth = 297.5/404 ≈ 0.736 and fitHeight = 421/180 ≈
	 * 2.34, so the min gives about 297.5x132.5. Width and height are the unscaled sizes, so
	 * repeated calls on the same image do not compound.
	 */
	private static void scaleWatermark(@NonNull final Image image, final float pw, final float ph, final float scale) {

		final float width = image.getWidth();
		final float height = image.getHeight();
		final float fitWidth = pw * scale / width;
		final float fitHeight = ph * scale / height;
		final float minFit = Math.min(fitWidth, fitHeight);

		image.scaleAbsolute(width * minFit, height * minFit);
	}

	private static void drawWatermark(
			@NonNull final PdfContentByte canvas, @NonNull final Image image,
			final float pw, final float ph, final float alpha, final int direction)

			throws DocumentException {

		// Tiling starts half a tile below and left of the origin and continues past pw+tw and
		// ph+th. This keeps partial tiles on every page edge.
		final float tw = image.getScaledWidth();
		final float th = image.getScaledHeight();
		final float whlf = tw / 2;
		final float hhlf = th / 2;
		final float startX = -(tw / 2);
		final float startY = -(th / 2);
		final float sex = pw + tw;
		final float sey = ph + th;
		// direction 2 shifts the checkerboard pattern by one tile
		float alternater = direction == 2 ? 1 : 0;
		float rotate = 0;
		float x = 0;

		// direction 0 is horizontal; otherwise the tiles follow the page diagonal
		if (direction != 0) {

			// atan2(ph, pw) is the angle of the page diagonal, about 0.956 rad for 595x842.
			// Direction 1 uses the negative angle; any other non-zero direction uses the positive
			// one.
			final float arcRotate = (float) Math.atan2(ph, pw);

			if (direction == 1)
				rotate = arcRotate * -1;
			else
				rotate = arcRotate;
		}

		for (float translateX = startX; translateX < sex; translateX += tw, x++) {

			float y = 0;

			for (float translateY = startY; translateY < sey; translateY += th, y++) {
				// x and y count columns and rows. A tile is drawn only where their sum's parity
				// differs from alternater, which leaves every other cell empty.
				if ((x + y) % 2 != alternater) {

					final PdfGState gState = new PdfGState();
					gState.setFillOpacity(alpha);

					final AffineTransform transform = new AffineTransform();

					// The rotation pivots on the tile's centre in page space, and the translation
					// moves the image from its absolute (0,0) position into its cell. Each tile
					// therefore turns in place rather than around the page origin.
					transform.rotate(rotate, whlf + translateX, hhlf + translateY);
					transform.translate(translateX, translateY);

					// saveState and restoreState keep each tile's opacity and transform from
					// compounding onto the next tile.
					canvas.saveState();
					canvas.setGState(gState);
					canvas.transform(transform);
					canvas.addImage(image);
					canvas.restoreState();
				}
			}
		}
	}

	/**
	 * PdfCopy imports only page 1 of the source. Closing the document completes the output, and
	 * the stream and reader are closed even if copying fails.
	 */
	private static void exportFirstPage(@NonNull final String srcFile, @NonNull final String destFile)
			throws IOException, DocumentException {

		final PdfReader reader = new PdfReader(srcFile);
		final Document document = new Document();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			final PdfCopy copy = new PdfCopy(document, out);

			document.open();

			final PdfImportedPage page = copy.getImportedPage(reader, 1);

			copy.addPage(page);

			document.close();
		} finally {
			if (out != null)
				out.close();
			reader.close();
		}
	}

	/**
	 * Private constructor; all members are static.
	 */
	private WatermarkHelper() {
	}
}
