/*
 * Builds one of four bottom sheets for page comments, chosen by which constructor runs. The first
 * lists root notes with their reply counts. The second is a text composer with a post button. The
 * third is a picker of rendered stamp bitmaps, and the fourth shows one root and its replies as a
 * thread. Each constructor adds its views to contentLayout and keeps one variant-specific object
 * in owner. All sizes go through ChromeStyles.dpToPx, wrapped three times as dpToPxA, dpToPxB and
 * dpToPxC.
 */
package app.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;

import app.state.TaggedHandler;
import app.callbacks4.MultiCallback;
import app.home.ActionClickListener;
import app.home.ClickHandler;
import app.model.CommentItem;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;
import app.sheet.MaxHeightScrollView;
import ads.fallback.AdTaskRunner;
import app.layout.LayoutFactory;
import androidx.core.content.ContextCompat;
import review.ReviewListener;

public final class CommentSheet extends BottomSheetView {

    /**
     * Typed Object because each constructor stores a different kind: the ReviewListener, the
     * composer's EditText, the stamp MultiCallback or the thread's TaggedHandler. Code reading it
     * must cast to the type matching the constructor that ran.
     */
    public final Object owner;

    // ── REVIEW (list of notes) ──
    public CommentSheet(Context context, ArrayList<CommentItem> notes, ReviewListener listener) {
        super(context,
                context.getString(R.string.chrome_comment_review_title),
                context.getString(R.string.chrome_comment_review_subtitle));
        this.owner = listener;

        LinearLayout list = LayoutFactory.createLinearLayout(1, context, 0);

        // Count replies per root id, and gather root comments in order.
        ArrayList<CommentItem> roots = new ArrayList<>();
        // Counts replies keyed by parentId. SparseIntArray.get returns 0 for a missing key, so the
        // first reply to id 5 stores 0+1 and a second one stores 2.
        SparseIntArray replyCount = new SparseIntArray();
        for (CommentItem n : notes) {
            // A parentId of 0 marks a root note, and only roots become cards. A reply whose parent
            // is not in notes is counted but never shown.
            if (n.parentId != 0) {
                replyCount.put(n.parentId, replyCount.get(n.parentId) + 1);
            } else {
                roots.add(n);
            }
        }

        // With no roots, including when notes holds only replies, a single placeholder line takes
        // the place of the cards.
        if (roots.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(R.string.chrome_comment_review_empty);
            empty.setTextSize(13f);
            empty.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
            empty.setPadding(dpToPxB(2f), dpToPxB(6f), dpToPxB(2f), dpToPxB(12f));
            list.addView(empty);
        } else {
        for (final CommentItem note : roots) {
            LinearLayout card = LayoutFactory.createLinearLayout(1, context, 0);
            card.setMinimumHeight(dpToPxB(56f));
            card.setPadding(dpToPxB(16f), dpToPxB(10f), dpToPxB(16f), dpToPxB(10f));
            GradientDrawable cardBg = new GradientDrawable();
            cardBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
            cardBg.setCornerRadius(dpToPxB(14f));
            card.setBackground(cardBg);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardLp.bottomMargin = dpToPxB(9f);
            card.setLayoutParams(cardLp);

            // Page label line + reply badge.
            int page = note.pageIndex;
            // Roots without replies read 0 and get the plain page label. A root on pageIndex 2
            // with two replies passes 3 and 2 to the format string, because shown page numbers are
            // one-based.
            int replies = replyCount.get(note.id);
            TextView pageLabel = new TextView(context);
            pageLabel.setText(replies > 0
                    ? context.getString(R.string.chrome_comment_review_page_replies, page + 1, replies)
                    : context.getString(R.string.chrome_comment_review_page, page + 1));
            pageLabel.setTextSize(11f);
            pageLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
            card.addView(pageLabel);

            TextView body = new TextView(context);
            // Whitespace-only text counts as empty and is shown as the placeholder string, in the
            // dimmer text_3 color instead of the normal text color.
            String raw = note.text.trim();
            body.setText(raw.isEmpty()
                    ? context.getString(R.string.chrome_comment_review_note_empty)
                    : raw);
            body.setTextSize(13.5f);
            body.setTextColor(raw.isEmpty() ? ContextCompat.getColor(getContext(), R.color.chrome_text_3) : ContextCompat.getColor(getContext(), R.color.chrome_text));
            // Long notes are cut to two lines with a trailing ellipsis.
            body.setMaxLines(2);
            body.setEllipsize(TextUtils.TruncateAt.END);
            card.addView(body);

            // Each card's handler captures its own note, so a tap identifies which root was
            // chosen.
            card.setOnClickListener(new ClickHandler(this, note, 15));
            list.addView(card);
        }
        }

        // Cards are wrapped in a scroll view so that a long list scrolls within the sheet.
        ScrollView scroll = new MaxHeightScrollView(context, 320f);
        scroll.addView(list);
        unwrapScrollView();
        contentLayout.addView(scroll);
    }

    /**
     * Same conversion as dpToPxA and dpToPxC; all three delegate to ChromeStyles.dpToPx with this
     * view's context.
     */
    public int dpToPxB(float dp) { return ChromeStyles.dpToPx(getContext(), dp); }

    // ── COMMENT (composer) ──
    public CommentSheet(Context context, String title, String subtitle, TextListener templateStore) {
        super(context, title, subtitle);
        // The EditText is the owner here and is cast back on each setup line because the field is
        // typed Object.
        this.owner = new EditText(context);
        ((EditText) this.owner).setHint(R.string.chrome_comment_composer_hint);
        ((EditText) this.owner).setHintTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        ((EditText) this.owner).setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        ((EditText) this.owner).setTextSize(14f);
        ((EditText) this.owner).setMinLines(2);
        ((EditText) this.owner).setMaxLines(5);
        ((EditText) this.owner).setPadding(dpToPxA(16f), dpToPxA(13f), dpToPxA(16f), dpToPxA(13f));
        GradientDrawable edBg = new GradientDrawable();
        edBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        edBg.setCornerRadius(dpToPxA(14f));
        ((EditText) this.owner).setBackground(edBg);
        // Added before the post button so the input sits above it; the button's top margin spaces
        // them apart.
        contentLayout.addView((View) this.owner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView post = new TextView(context);
        post.setText(R.string.chrome_comment_composer_post);
        post.setTextSize(14.5f);
        post.setTypeface(post.getTypeface(), android.graphics.Typeface.BOLD);
        post.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_on_accent));
        post.setGravity(Gravity.CENTER);
        post.setMinimumHeight(dpToPxA(48f));
        GradientDrawable postBg = new GradientDrawable();
        postBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        postBg.setCornerRadius(dpToPxA(14f));
        post.setBackground(postBg);
        LinearLayout.LayoutParams postLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        postLp.topMargin = dpToPxA(12f);
        post.setLayoutParams(postLp);
        // The post handler receives this sheet and templateStore; the typed text lives in owner.
        post.setOnClickListener(new ClickHandler(this, templateStore, 14));
        contentLayout.addView(post);
    }

    public int dpToPxA(float dp) { return ChromeStyles.dpToPx(getContext(), dp); }

    // ── STAMP ──
    public static final String[] stampLabels = {"APPROVED", "DRAFT", "REVIEWED", "CONFIDENTIAL"};
    /**
     * Parallel to stampLabels by index: label i is drawn in stampColors[i]. The loop runs over
     * stampLabels.length, so both arrays must keep the same length and order.
     */
    public static final int[] stampColors = {-16020925, -9735555, -15186232, -4052181};

    public CommentSheet(Context context, MultiCallback callback) {
        super(context,
                context.getString(R.string.chrome_comment_stamp_title),
                context.getString(R.string.chrome_comment_stamp_subtitle));
        this.owner = callback;

        // Render each stamp label into a frame Bitmap, shown as a preview tile.
        for (int idx = 0; idx < stampLabels.length; idx++) {
            String label = stampLabels[idx];
            int color = stampColors[idx];

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(color);
            // Text is drawn at a fixed 88 px size into the bitmap, independent of screen density.
            // The ImageView later scales the bitmap to a 38dp-high tile.
            textPaint.setTextSize(88f);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
            textPaint.setLetterSpacing(0.12f);
            float textW = textPaint.measureText(label);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Width and height are rounded up so the glyphs fit in whole pixels; the height spans
            // from ascent to descent.
            int textWidth = (int) Math.ceil(textW);
            int textH = (int) Math.ceil(fm.descent - fm.ascent);
            // The bitmap adds 44 px of margin on each side horizontally and 22 px above and below.
            // For a label measuring 500×103 px the bitmap is 588×147 px.
            final Bitmap stampBmp = Bitmap.createBitmap(textWidth + 88, textH + 44, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(stampBmp);

            // Double frame.
            Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(color);
            frame.setStrokeWidth(10f);
            // The outer frame is inset 8 px from every edge (8 to textWidth+80 across a
            // textWidth+88 bitmap) with a 10 px stroke. The inner frame is inset 22 px and uses a
            // thinner 4 px stroke and a smaller corner radius.
            c.drawRoundRect(new RectF(8f, 8f, textWidth + 80, textH + 36), 24f, 24f, frame);
            frame.setStrokeWidth(4f);
            c.drawRoundRect(new RectF(22f, 22f, textWidth + 66, textH + 22), 16f, 16f, frame);

            float pad = 44;
            // The baseline is pad/2 minus the negative ascent, so the glyph top lands 22 px down
            // and the text starts 44 px in. This matches the margins added to the bitmap size.
            c.drawText(label, pad, pad / 2f - fm.ascent, textPaint);

            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            row.setMinimumHeight(ChromeStyles.dpToPx(getContext(), 58f));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
            rowBg.setCornerRadius(ChromeStyles.dpToPx(getContext(), 14f));
            row.setBackground(rowBg);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLp.bottomMargin = ChromeStyles.dpToPx(getContext(), 9f);
            row.setLayoutParams(rowLp);

            ImageView stampImg = new ImageView(context);
            stampImg.setImageBitmap(stampBmp);
            // -2 is WRAP_CONTENT; with adjustViewBounds the width follows the bitmap's aspect
            // ratio at the fixed 38dp height.
            stampImg.setLayoutParams(new LinearLayout.LayoutParams(-2, ChromeStyles.dpToPx(getContext(), 38f)));
            stampImg.setAdjustViewBounds(true);
            row.addView(stampImg);

            // The row's handler carries the already rendered bitmap, so the chosen stamp is
            // exactly the image shown in the preview.
            row.setOnClickListener(new ClickHandler(this, stampBmp, 16));
            contentLayout.addView(row);
        }
    }

    // ── REPLY (thread view) ──
    public CommentSheet(Context context, CommentItem root, ArrayList<CommentItem> replies, TaggedHandler actionListener) {
        // The subtitle takes the root's one-based page and the reply count; for example, pageIndex
        // 0 with three replies passes 1 and 3.
        super(context,
                context.getString(R.string.chrome_comment_thread_title),
                context.getString(R.string.chrome_comment_thread_subtitle,
                        root.pageIndex + 1, replies.size()));
        this.owner = actionListener;
        setBackAction(new AdTaskRunner(this, 28));

        LinearLayout threadList = new LinearLayout(context);
        threadList.setOrientation(LinearLayout.VERTICAL);

        // The root row goes first, then the replies in the order given; they are not sorted here.
        threadList.addView(createCommentRow(root.text, true));
        for (CommentItem reply : replies) {
            threadList.addView(createCommentRow(reply.text, false));
        }
        ScrollView threadScroll = new MaxHeightScrollView(context, 300f);
        threadScroll.addView(threadList);
        unwrapScrollView();
        contentLayout.addView(threadScroll);

        LinearLayout replyBar = new LinearLayout(context);
        replyBar.setGravity(Gravity.CENTER_VERTICAL);
        replyBar.setMinimumHeight(dpToPxC(52f));
        replyBar.setPadding(dpToPxC(16f), 0, dpToPxC(16f), 0);
        GradientDrawable replyBg = new GradientDrawable();
        replyBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        replyBg.setCornerRadius(dpToPxC(14f));
        replyBg.setStroke(dpToPxC(1f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        replyBar.setBackground(replyBg);
        LinearLayout.LayoutParams replyBarLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        replyBarLp.topMargin = dpToPxC(10f);
        replyBar.setLayoutParams(replyBarLp);

        TextView replyHint = new TextView(context);
        replyHint.setText(R.string.chrome_comment_thread_reply_hint);
        replyHint.setTextSize(13.5f);
        replyHint.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        // Zero width with weight 1 lets the hint fill the bar and pushes the arrow to the trailing
        // end.
        replyBar.addView(replyHint, new LinearLayout.LayoutParams(0, -2, 1f));

        TextView replySend = new TextView(context);
        // The arrow points toward the trailing edge in both LTR and RTL.
        replySend.setText(ChromeStyles.isRtl(getContext()) ? "←" : "→");
        replySend.setTextSize(15f);
        replySend.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        replyBar.addView(replySend);
        // The whole bar is the click target, not just the arrow. The hint is a plain TextView, so
        // no text is typed in this sheet.
        replyBar.setOnClickListener(new ActionClickListener(this, 3));
        contentLayout.addView(replyBar);
    }

    public int dpToPxC(float dp) { return ChromeStyles.dpToPx(getContext(), dp); }

    /**
     * Builds one thread row. Root and reply rows differ only in background color, dot color and a
     * 22dp start indent for replies. Using margin start rather than left keeps the indent on the
     * leading side in RTL layouts.
     */
    public LinearLayout createCommentRow(String text, boolean isRoot) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dpToPxC(14f), dpToPxC(11f), dpToPxC(14f), dpToPxC(11f));
        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setColor(isRoot ? 352309786 : ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        rowBg.setCornerRadius(dpToPxC(14f));
        row.setBackground(rowBg);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = dpToPxC(8f);
        if (!isRoot) {
            rowLp.setMarginStart(dpToPxC(22f));
        }
        row.setLayoutParams(rowLp);

        View dot = new View(getContext());
        GradientDrawable dotBg = LayoutFactory.createShape(1);
        dotBg.setColor(isRoot ? -11750 : -12877066);
        dot.setBackground(dotBg);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dpToPxC(10f), dpToPxC(10f));
        dotLp.setMarginEnd(dpToPxC(11f));
        dot.setLayoutParams(dotLp);
        row.addView(dot);

        TextView textView = new TextView(getContext());
        String cleanText = text.trim();
        // Blank text falls back to the same placeholder and dim color as the cards in the note
        // list.
        textView.setText(cleanText.isEmpty() ? getContext().getString(R.string.chrome_comment_review_note_empty) : cleanText);
        textView.setTextSize(13.5f);
        textView.setTextColor(cleanText.isEmpty() ? ContextCompat.getColor(getContext(), R.color.chrome_text_3) : ContextCompat.getColor(getContext(), R.color.chrome_text));
        row.addView(textView, new LinearLayout.LayoutParams(0, -2, 1f));

        return row;
    }

}
