package com.briteto.pdfreader.pdfviewer.cloud.activities;

import static org.junit.Assert.assertTrue;

import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The cloud file list needs a signed-in session. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudManagerActivityTest {
    @Test
    public void withoutASessionTheFileListCloses() {
        CloudManagerActivity activity = Robolectric.buildActivity(CloudManagerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
