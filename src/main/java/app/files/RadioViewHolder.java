/*
 * Holds a selectable row's icon, radio button, title and subtitle, all null until the caller
 * assigns them.
 */
package app.files;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public RadioButton radio;
    public TextView subtitle;
    public TextView title;

    public RadioViewHolder(View view) {
        super(view);
    }
}
