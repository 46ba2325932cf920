/*
 * Manages a "CacheHelper" subfolder of the app's cache directory for temporary files. Every
 * operation goes through getFolder, which creates the folder on demand and throws if it cannot.
 * Files can be resolved or deleted by name, deleted by File only when they sit directly in that
 * folder, or wiped together recursively.
 */
package com.briteto.pdfreader.pdfviewer.Utils.pdf;

import com.briteto.pdfreader.pdfviewer.App;

import java.io.File;
import java.util.Objects;

public class CacheHelper {

    public static File getCacheFile(String name) {
        return new File(getFolder(), name);
    }

    public static void clearCacheFile(String name) {
        File file = new File(getFolder(), name);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void clearCacheFile(File file) {
        if (file == null) return;
        // Only the direct parent is compared, so files outside the folder, or in nested subfolders
        // of it, are left in place.
        if (Objects.equals(getFolder().getPath(), file.getParent())
                && file.exists()) {
            file.delete();
        }
    }

    public static void clearCache() {
        clearCacheInternal();
    }

    private static File getFolder() {
        File file = new File(App.getMyApp().getCacheDir(), "CacheHelper");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new RuntimeException("Cannot create folder: " + file.getName());
            }
        }
        return file;
    }

    /**
     * 移除下所有缓存文件
     */
    private static void clearCacheInternal() {
        File folder = getFolder();
        if (folder.exists()) {
            // Removes the folder itself as well; the next getFolder call recreates it.
            deleteDirectory(folder);
        }
    }

    private static void deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    deleteFile(file);
                }
            }
        }
        deleteFile(directory);
    }

    private static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    private CacheHelper() {
    }
}
