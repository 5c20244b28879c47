/*
 * Builds file paths under a fixed folder on external storage. Path holds the folder constants, and
 * tempFilePath turns a name into a path in its tmp subfolder through returnFilePath, which creates
 * the folder if needed.
 */
package com.dalbero.lovetiles.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class Paths {

    public interface Path {
        String SD_CARD = Environment.getExternalStorageDirectory().toString();
        String ROOT = SD_CARD + "/AZBL/";
        String TMP = ROOT + "tmp/";
    }

    public static String tempFilePath(String fileName) {
        // Dots become underscores, so "photo.jpg" maps to SD_CARD + "/AZBL/tmp/photo_jpg". A null
        // or empty name is replaced by the current time in milliseconds.
        fileName = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName.replace(".", "_");
        return returnFilePath(Path.TMP, fileName);
    }

    /**
     * 根据目录和名称返回对应的文件路径，无 SD 卡时返回 null
     */
    private static String returnFilePath(String path, String name) {
        // This stays the empty string if an exception cuts the steps below short, so callers may
        // get "" as well as null.
        String filePath = "";
        try {
            if (!FileUtils.hasSDCard()) {
                filePath = null;
            } else {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                filePath = path + name;
            }
        } catch (Exception e) {
        }
        return filePath;
    }

}
