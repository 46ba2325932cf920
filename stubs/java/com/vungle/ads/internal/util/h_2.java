// Stand-in for a Vungle SDK internal (com.vungle:vungle-ads): reads a cached file and hands its text on (null when unreadable).

package com.vungle.ads.internal.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import pdf.editor.ui.ResultCallback;

public final class h_2 {
    public static void a(String path, ResultCallback callback) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            text = null;
        }
        callback.onResult(text);
    }
}
