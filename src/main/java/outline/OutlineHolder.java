/*
 * Wraps a single TextView as a RecyclerView view holder and keeps it in label for binding.
 */
package outline;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OutlineHolder extends RecyclerView.ViewHolder {
  public final TextView label;

  public OutlineHolder(TextView label) {
    super(label);
    this.label = label;
  }
}
