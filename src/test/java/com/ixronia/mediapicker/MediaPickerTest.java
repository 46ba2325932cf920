package com.ixronia.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.util.ArrayList;
import java.util.List;
import mu.bruno.lib.imagepicker.TedImagePickerActivity;
import mu.bruno.lib.imagepicker.TedImagePickerActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The watermark tab's image pick: MediaPicker opens the picker for one image and hands the tapped one to the option's callback. */
@RunWith(AppShell.Host.class)
public class MediaPickerTest {
    @Test
    public void theTappedImageGoesToTheSingleCallbackAndThePickerCloses() throws Exception {
        Robolectric.buildContentProvider(TedImagePickerActivityTest.Gallery.class).create(MediaStore.AUTHORITY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Uri> picked = new ArrayList<>();
        MediaPicker.pick(host.getSupportFragmentManager(), new MediaPickerOption.Builder()
                .themeStrategy(M3ThemeStrategy.DYNAMIC).image().single(picked::add).build());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ActivityController<TedImagePickerActivity> picker = Robolectric.buildActivity(TedImagePickerActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView grid = TedImagePickerActivityTest.find(picker.get().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        TedImagePickerActivityTest.layOut(grid);
        grid.getChildAt(1).performClick();
        // Newest first: the second shown is image 3.
        assertEquals(List.of(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)), picked);
        assertTrue(picker.get().isFinishing());
        assertTrue(host.getSupportFragmentManager().findFragmentByTag(MediaPicker.TAG) == null);
    }
}
