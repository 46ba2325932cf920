/*
 * Shows a remote app update prompt built on an item binding's views. onCreate fills the version,
 * title and content from update when it is present and hides two views for a forced update. It
 * then attaches UpdateDialogClickListener kinds 0, 1 and 2 to three views. binding must be
 * assigned before the dialog is created, and update and onUpdate are read later by the listener.
 */
package update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.v5.data.RemoteUpdateApp;

import app.filelist.MainActivityAction;

import app.databinding.ItemPdfListBinding;

public final class UpdateDialog extends Dialog {
    public static final int NO_FLAGS = 0;

    public ItemPdfListBinding binding;
    public MainActivityAction onUpdate;
    public RemoteUpdateApp update;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ItemPdfListBinding binding = this.binding;
        // Click kinds follow these local names: tvPdfFav gets kind 0, tvPdfMenu kind 1 and
        // ivPdfMenu kind 2.
        View tvPdfFav = (TextView) binding.ivPdfMenu;
        ImageView ivPdfMenu = binding.ivPdfFav;
        View tvPdfMenu = binding.tvPdfDate;
        tvPdfFav.setOnClickListener(new UpdateDialogClickListener(this, 0));
        RemoteUpdateApp remoteUpdateApp = this.update;
        if (remoteUpdateApp != null) {
            ((TextView) binding.tvPdfSize).setText(remoteUpdateApp.getVersionName());
            ((TextView) binding.ivPdfIcon).setText(remoteUpdateApp.getUpdateTitle());
            ((TextView) binding.tvPdfName).setText(remoteUpdateApp.getUpdateContent());
            // Hiding the kind 1 and kind 2 views leaves only the kind 0 view, whose handler keeps
            // the dialog open when the update is forced.
            if (remoteUpdateApp.getForceUpdate()) {
                tvPdfMenu.setVisibility(View.GONE);
                ivPdfMenu.setVisibility(View.GONE);
            }
        }
        tvPdfMenu.setOnClickListener(new UpdateDialogClickListener(this, 1));
        ivPdfMenu.setOnClickListener(new UpdateDialogClickListener(this, 2));
    }

    public UpdateDialog(Context context) {
        super(context);
    }
}
