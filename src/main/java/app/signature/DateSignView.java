package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sheet.BottomSheetView;

import com.briteto.pdfreader.pdfviewer.R;

import java.text.DateFormat;
import java.util.Date;

import pdf.editor.ui.ResultCallback;

/**
 * Date tool of sign mode: today's date in the short, medium and long formats of the default
 * locale. The one tapped is drawn as black text on a transparent image, which goes to the callback
 * to be placed like a signature.
 */
public final class DateSignView extends BottomSheetView {
    public final ResultCallback callback;

    public DateSignView(Context context, ResultCallback callback) {
        super(context, context.getString(R.string.chrome_sign_date), context.getString(R.string.chrome_sign_place_signature));
        this.callback = callback;
        Date today = new Date();
        for (int style : new int[]{DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG}) {
            String text = DateFormat.getDateInstance(style).format(today);
            TextView row = new TextView(context);
            row.setText(text);
            row.setTextSize(16);
            row.setMinimumHeight(dp(48));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setOnClickListener(v -> callback.onResult(renderText(text)));
            contentLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The text at 48 px with 8 px of margin around its bounds. */
    public static Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 16, bounds.height() + 16, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 8 - bounds.left, 8 - bounds.top, paint);
        return bitmap;
    }
}
