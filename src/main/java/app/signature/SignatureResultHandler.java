package app.signature;

import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a drawing made in SignBuilderView: it is saved as a PNG in the tool's "signatures" or
 * "initials" folder, and the picker of that folder opens again with the request it was created
 * from, so the new image can be picked and placed.
 */
public final class SignatureResultHandler {
    public final SignTool tool;
    /** "signatures" or "initials". */
    public final String folderName;
    public final float width;
    public final float height;
    public final int placeHint;
    public final String title;

    public SignatureResultHandler(SignTool tool, String folderName, float width, float height, int placeHint,
            String title) {
        this.tool = tool;
        this.folderName = folderName;
        this.width = width;
        this.height = height;
        this.placeHint = placeHint;
        this.title = title;
    }

    public void onSigned(Bitmap drawing) {
        File dir = tool.fileStore == null ? null : tool.fileStore.getSubdirectory(folderName, true);
        if (dir != null) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
                drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Toast.makeText(tool.container.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        tool.showPicker(title, folderName, width, height, placeHint);
    }
}
