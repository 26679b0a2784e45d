package com.pellalix.nativeaccess;

import com.pellalix.MainActivity;

import java.io.File;

public final class FileUtil {
    /**
     * The app's external cache folder, ending in a separator so that file names can be appended.
     */
    public static String externalCacheDir() {
        return MainActivity.Get().getExternalCacheDir().getAbsolutePath() + File.separator;
    }

    public static boolean isDirectoryExist(String path) {
        return new File(path).isDirectory();
    }

    public static boolean addDirectory(String path) {
        return new File(path).mkdirs();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean delDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
