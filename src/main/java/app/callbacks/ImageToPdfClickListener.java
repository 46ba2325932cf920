/*
 * Maps each button of ImageToPDFActivity to an action through kind. 0 and 2 open the conversion
 * options dialog, 1, 3 and any value outside 0 to 6 pick images, 4 starts the scanner, and 5 and 6
 * start the collage. Both dialog kinds read the static ImageToPDFActivity.images list, which every
 * instance shares.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

import java.util.ArrayList;

import app.imagetopdf.ImageToPdfOptionsDialog;

public final class ImageToPdfClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 6 fall through to pickImages.
     */
    public final int kind;
    public final ImageToPDFActivity activity;

    public ImageToPdfClickListener(ImageToPDFActivity imageToPDFActivity, int kind) {
        this.kind = kind;
        this.activity = imageToPDFActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageToPDFActivity imageToPDFActivity = this.activity;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = ImageToPDFActivity.images;
                // Requires at least one image: with an empty list (size 0), a long toast is shown
                // and no dialog opens.
                if (ImageToPDFActivity.images.size() < 1) {
                    Toast.makeText(imageToPDFActivity, "You need to add at least 1 image file", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The dialog gets the shared static list itself and is shown under the tag
                    // convertPDFOption through the activity's support fragment manager.
                    new ImageToPdfOptionsDialog(ImageToPDFActivity.images, imageToPDFActivity).show(imageToPDFActivity.getSupportFragmentManager(), "convertPDFOption");
                    return;
                }
            case 1:
                ArrayList arrayList2 = ImageToPDFActivity.images;
                imageToPDFActivity.pickImages();
                return;
            case 2:
                ArrayList arrayList3 = ImageToPDFActivity.images;
                // Same check and dialog as kind 0.
                if (ImageToPDFActivity.images.size() < 1) {
                    Toast.makeText(imageToPDFActivity, "You need to add at least 1 image file", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    new ImageToPdfOptionsDialog(ImageToPDFActivity.images, imageToPDFActivity).show(imageToPDFActivity.getSupportFragmentManager(), "convertPDFOption");
                    return;
                }
            case 3:
                ArrayList arrayList4 = ImageToPDFActivity.images;
                imageToPDFActivity.pickImages();
                return;
            case 4:
                ArrayList arrayList5 = ImageToPDFActivity.images;
                imageToPDFActivity.startScanner();
                return;
            case 5:
                ArrayList arrayList6 = ImageToPDFActivity.images;
                imageToPDFActivity.startCollage();
                return;
            case 6:
                ArrayList arrayList7 = ImageToPDFActivity.images;
                imageToPDFActivity.startCollage();
                return;
            default:
                ArrayList arrayList8 = ImageToPDFActivity.images;
                imageToPDFActivity.pickImages();
                return;
        }
    }
}
