/*
 * A plain holder for the camera tile that keeps no view references besides the item view itself.
 */
package imagepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CameraViewHolder extends RecyclerView.ViewHolder {


    public CameraViewHolder(View itemView) {
        super(itemView);
    }

}
