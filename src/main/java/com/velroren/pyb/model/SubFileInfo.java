/*
 * Holds a File with three separate path strings for one file entry; each setter changes only its
 * own field, so nothing keeps the strings in step with the File.
 */
package com.velroren.pyb.model;

import java.io.File;

/**
 * 文件子项
 */

public class SubFileInfo {
    public File file;
    public String filePath;
    public String fileName;
    public String fileAllPath;


    public SubFileInfo(File file, String filePath, String fileName, String fileAllPath) {
        this.file = file;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileAllPath = fileAllPath;
    }

    /**
     * Deletes the File currently held, not one named by the path strings; a null file does
     * nothing, and the delete result is not checked.
     */
    public final void del() {
        if (file != null) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    public File getFile() {
        return file;
    }

    public String getFileAllPath() {
        return fileAllPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileAllPath(String fileAllPath) {
        this.fileAllPath = fileAllPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
