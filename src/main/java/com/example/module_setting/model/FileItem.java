/*
 * Wraps a File for folder lists; the name and the directory flag are read from the file on each
 * call, not stored.
 */
package com.example.module_setting.model;

import java.io.File;

/**
 * One entry of a folder listing.
 */
public class FileItem {

    private final File file;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }
}
