/*
 * Builds a bottom sheet for the outline, with its title and subtitle taken from string resources.
 * The content area shows a notice, hidden at first, above a RecyclerView. That list's
 * MultiTypeAdapter sends events through a DispatchListener bound to this panel. listener starts
 * null and is set only by setListener or by direct assignment.
 */
package outline;

import app.chat.adapter.MultiTypeAdapter;

import app.listener.DispatchListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import app.sheet.BottomSheetView;

import androidx.core.content.ContextCompat;

public final class OutlinePanel extends BottomSheetView {

  public final TextView truncatedNotice;

  public final MultiTypeAdapter adapter;

  public OutlineListener listener;

  public OutlinePanel(Context context) {
    super(context,
        context.getString(R.string.chrome_outline_title),
        context.getString(R.string.chrome_outline_subtitle));

    unwrapScrollView();
    // Zero height with weight 1 lets contentLayout take the leftover height of a vertical
    // LinearLayout parent instead of wrapping its children.
    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

    truncatedNotice = new TextView(context);
    truncatedNotice.setText(R.string.chrome_outline_truncated);
    truncatedNotice.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
    truncatedNotice.setTextSize(12.0F);
    // The bottom padding is 8 dp converted to pixels by the screen density and rounded, so a
    // density of 2.75 gives 22 px.
    truncatedNotice.setPadding(0, 0, 0, Math.round(8.0F * getResources().getDisplayMetrics().density));
    // GONE keeps the notice from taking any space until something makes it visible.
    truncatedNotice.setVisibility(View.GONE);
    contentLayout.addView(truncatedNotice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // Kept in a field, so code outside the constructor can reach the same adapter that the list
    // shows.
    adapter = new MultiTypeAdapter(new DispatchListener(this, 27));

    RecyclerView list = new RecyclerView(context, null);
    // A LinearLayoutManager built with only a context lays rows out vertically.
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(adapter);
    // Zero height with weight 1 lets the list fill the space below the notice and scroll within
    // it, instead of growing the sheet.
    contentLayout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
  }

  public void setListener(OutlineListener listener) {
    this.listener = listener;
  }
}
