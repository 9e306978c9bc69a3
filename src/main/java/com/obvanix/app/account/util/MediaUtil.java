package com.obvanix.app.account.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files of downloaded chapter videos, kept in the ObvaNix folder on external storage.
 */
public class MediaUtil {

    private static final String DOWNLOAD_DIR = "ObvaNix";

    /**
     * Returns the file name + ext in the download folder, creating the folder and an empty file
     * when missing. Returns null when the folder or the file cannot be created.
     */
    public static File createFile(String name, String ext) {
        File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ext);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
