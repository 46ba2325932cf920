/*
 * Shows the installed font packs in a height-limited scroll list, each pack as a row with a remove
 * action, followed by an install-from-zip button. reloadPacks clears the list and rebuilds it from
 * the packs.json index in the user fonts directory. The constructor calls it once, and it can be
 * called again to refresh the rows. The index is read while holding the FontPackInstaller class
 * lock, and the views are built after that lock is released.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.fonts.FontGroup;
import app.fonts.FontPackInstaller;
import app.fonts.UserFonts;
import app.chat.adapter.DataActionClickListener;
import app.host.ActivityCallback;
import app.listener.ClickDispatcher;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;
import app.sheet.MaxHeightScrollView;

import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** Dialog for managing installed font packs. */
public final class FontPackDialog extends BottomSheetView {
    /**
     * Used as the context for every row view and to locate the fonts directory.
     */
    public final Activity activity;
    public final RteDockTask listener;
    public final ActivityCallback callback;
    /**
     * Holds only the pack rows or the empty message; reloadPacks empties it before refilling it.
     */
    public final LinearLayout packList;

    public FontPackDialog(Activity activity, RteDockTask listener,
                          ActivityCallback callback) {
        super(activity, activity.getString(R.string.chrome_font_pack_title),
                activity.getString(R.string.chrome_font_pack_subtitle));
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;

        packList = new LinearLayout(activity);
        packList.setOrientation(LinearLayout.VERTICAL);
        // Wrapping the list in MaxHeightScrollView with 320 caps its height, so a long pack list
        // scrolls inside the sheet.
        ScrollView scroll = new MaxHeightScrollView(activity, 320f);
        scroll.addView(packList);
        unwrapScrollView();
        contentLayout.addView(scroll,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView installBtn = new TextView(activity);
        installBtn.setText(R.string.chrome_font_pack_install_zip);
        installBtn.setTextSize(14.5f);
        installBtn.setTypeface(installBtn.getTypeface(), Typeface.BOLD);
        installBtn.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_on_accent));
        installBtn.setGravity(Gravity.CENTER);
        installBtn.setMinimumHeight(dpToPx(48f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        bg.setCornerRadius(dpToPx(14f));
        installBtn.setBackground(bg);
        LinearLayout.LayoutParams installLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        installLp.topMargin = dpToPx(12f);
        installBtn.setLayoutParams(installLp);
        // The install click is handed to ClickDispatcher with code 13.
        installBtn.setOnClickListener(new ClickDispatcher(this, 13));
        contentLayout.addView(installBtn);

        // Fills the list at construction, so the sheet never opens without rows or the empty
        // message.
        reloadPacks();
    }

    public final int dpToPx(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    /**
     * Rebuilds the whole list from the index on disk; rows are never updated in place.
     */
    public final void reloadPacks() {
        packList.removeAllViews();
        // Read the installed packs from the packs.json index
        ArrayList<FontGroup> packs = new ArrayList<>();
        // The read is synchronized on FontPackInstaller.class, so it cannot interleave with other
        // code holding that same lock.
        synchronized (FontPackInstaller.class) {
            if (activity != null) {
                JSONObject index = FontPackInstaller.readJsonFile(
                        new File(UserFonts.fontsDir(activity), "packs.json"));
                // A null index leaves packs empty, which falls through to the empty message.
                if (index != null) {
                    Iterator<String> keys = index.keys();
                    while (keys.hasNext()) {
                        String id = keys.next();
                        JSONObject entry = index.optJSONObject(id);
                        // Keys whose value is not a JSON object are skipped.
                        if (entry == null) {
                            continue;
                        }
                        ArrayList<String> files = new ArrayList<>();
                        // A missing files array gives an empty file list, and optString returns an
                        // empty string for a missing item.
                        JSONArray fileArray = entry.optJSONArray("files");
                        if (fileArray != null) {
                            for (int i = 0; i < fileArray.length(); i++) {
                                files.add(fileArray.optString(i));
                            }
                        }
                        // The name defaults to the id and the version defaults to 1. For example,
                        // {"abc":{"files":["a.ttf","b.ttf"]}} becomes FontGroup("abc", "abc", 1,
                        // [a.ttf, b.ttf]).
                        packs.add(new FontGroup(id, entry.optString("name", id),
                                entry.optInt("version", 1), files));
                    }
                }
            }
        }
        for (FontGroup pack : packs) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dpToPx(6f), 0, dpToPx(6f));

            TextView info = new TextView(activity);
            // The file count picks the plural form and is also passed as the third format
            // argument.
            info.setText(activity.getResources().getQuantityString(
                    R.plurals.chrome_font_pack_item, pack.files.size(),
                    pack.label, pack.flags, pack.files.size()));
            info.setTextSize(15f);
            info.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
            info.setTypeface(Typeface.DEFAULT_BOLD);
            // Zero width with weight 1 lets the info text take the remaining space and pushes the
            // remove label to the row end.
            row.addView(info, new LinearLayout.LayoutParams(0, -2, 1f));

            TextView remove = new TextView(activity);
            remove.setText(R.string.chrome_font_pack_remove);
            remove.setTextSize(14f);
            remove.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.chrome_danger));
            remove.setMinimumHeight(dpToPx(48f));
            remove.setGravity(Gravity.CENTER_VERTICAL);
            remove.setPaddingRelative(dpToPx(12f), dpToPx(6f), dpToPx(4f), dpToPx(6f));
            // Each remove label carries its own FontGroup and code 19 to the shared click
            // listener.
            remove.setOnClickListener(new DataActionClickListener(this, pack, 19));
            row.addView(remove);

            packList.addView(row);
        }
        // A zero child count means no packs were read, so a single empty-state message takes their
        // place.
        if (packList.getChildCount() == 0) {
            TextView empty = new TextView(activity);
            empty.setText(R.string.chrome_font_pack_empty);
            empty.setTextSize(14f);
            empty.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
            empty.setPadding(0, dpToPx(8f), 0, dpToPx(16f));
            packList.addView(empty);
        }
    }

}
