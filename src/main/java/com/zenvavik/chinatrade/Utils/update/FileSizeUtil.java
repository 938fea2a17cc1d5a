/*
 * Deletes a directory tree depth-first, so each folder is emptied before its own delete. With
 * deleteThisPath false the top folder is kept and only its contents are removed.
 */
package com.zenvavik.chinatrade.Utils.update;

import java.io.File;

public class FileSizeUtil {

    /**
     * 删除文件夹下的所有文件
     *
     * @param deleteThisPath 是否连同该文件夹一起删除
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
