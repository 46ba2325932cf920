/*
 * Builds a bottom sheet that lists saved signature or initials images, each row showing a preview,
 * its file date and a delete button. Tapping a row passes the file and its decoded bitmap to the
 * request listener; the delete button reports to the dialog itself. A dashed create button comes
 * after the rows, and the list sits in a scroll view with a height cap inside contentLayout.
 */
package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chat.adapter.DataActionClickListener;
import androidx.core.content.ContextCompat;
import app.listener.ClickDispatcher;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;
import app.sheet.MaxHeightScrollView;

import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public final class SignaturePickerDialog extends BottomSheetView {

    public final SignPickerRequest listener;
    public final boolean initials;

    public SignaturePickerDialog(Context context, String title, File[] entries,
                          boolean forInitials, SignPickerRequest listener) {
        super(context, title, context.getString(R.string.chrome_sign_picker_subtitle));
        this.listener = listener;
        this.initials = forInitials;

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);

        // A null array is treated like an empty one.
        File[] safe = entries != null ? entries : new File[0];
        // The empty message depends on the array length, not on how many files later decode.
        if (safe.length == 0) {
            TextView empty = new TextView(context);
            empty.setText(R.string.chrome_sign_picker_empty);
            empty.setTextSize(13);
            empty.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
            empty.setPadding(dp7(2), dp7(6), dp7(2), dp7(12));
            list.addView(empty);
        }

        // Built once for all rows, using the default locale's medium date style.
        DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (final File f : safe) {
            Bitmap bmp = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 2 halves each side, so a 1000x400 image decodes as 500x200, a
                // quarter of the pixels.
                opts.inSampleSize = 2;
                bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
            } catch (Throwable ignored) {}
            if (bmp == null) continue;

            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp7(64));
            row.setPadding(dp7(12), dp7(6), dp7(12), dp7(6));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
            rowBg.setCornerRadius(dp7(14));
            row.setBackground(rowBg);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLp.bottomMargin = dp7(9);
            row.setLayoutParams(rowLp);

            ImageView iv = new ImageView(context);
            iv.setImageBitmap(bmp);
            iv.setAdjustViewBounds(true);
            GradientDrawable ivBg = new GradientDrawable();
            ivBg.setColor(0xFFF6F4EE);
            ivBg.setCornerRadius(dp7(8));
            iv.setBackground(ivBg);
            iv.setPadding(dp7(8), dp7(4), dp7(8), dp7(4));
            // Width 0 with weight 1 lets the preview take whatever width the date and delete
            // button leave, at a fixed height of 52 dp.
            row.addView(iv, new LinearLayout.LayoutParams(0, dp7(52), 1));

            TextView date = new TextView(context);
            // lastModified returns 0 when the time cannot be read, and that would format as the
            // epoch date.
            date.setText(fmt.format(new Date(f.lastModified())));
            date.setTextSize(11);
            date.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
            date.setPaddingRelative(dp7(12), 0, 0, 0);
            row.addView(date);

            ImageButton del = new ImageButton(context);
            del.setImageResource(R.drawable.chrome_ic_delete);
            del.setColorFilter(ContextCompat.getColor(getContext(), R.color.chrome_danger));
            del.setBackgroundColor(Color.TRANSPARENT);
            del.setScaleType(ImageView.ScaleType.CENTER);
            del.setMinimumWidth(dp7(44));
            del.setMinimumHeight(dp7(44));
            // The accessibility label names either initials or a signature, following forInitials.
            del.setContentDescription(context.getString(forInitials
                    ? R.string.chrome_sign_picker_delete_initials
                    : R.string.chrome_sign_picker_delete_signature));
            // The click listener gets the dialog, the file and the code 17.
            del.setOnClickListener(new DataActionClickListener(this, f, 17));
            row.addView(del, new LinearLayout.LayoutParams(dp7(44), dp7(44)));

            // The bitmap decoded for the preview is handed on as well, so the listener does not
            // have to decode the file again.
            row.setOnClickListener(new DataActionClickListener(listener, f, bmp));
            list.addView(row);
        }

        TextView create = new TextView(context);
        create.setText(R.string.chrome_sign_picker_create);
        create.setTextSize(14);
        create.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        create.setGravity(Gravity.CENTER);
        create.setMinimumHeight(dp7(52));
        GradientDrawable createBg = new GradientDrawable();
        createBg.setColor(Color.TRANSPARENT);
        createBg.setCornerRadius(dp7(14));
        createBg.setStroke(dp7(1), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong),
                dp7(6), dp7(5));
        create.setBackground(createBg);
        create.setOnClickListener(new ClickDispatcher(listener, 12));
        list.addView(create, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The scroll view caps the list's height, so long lists scroll inside the sheet.
        ScrollView scroll = new MaxHeightScrollView(context, 300f);
        scroll.addView(list);
        unwrapScrollView();
        contentLayout.addView(scroll);
    }

    /**
     * Converts dp to pixels with ChromeStyles.dpToPx and the dialog's context.
     */
    public int dp7(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }
}
