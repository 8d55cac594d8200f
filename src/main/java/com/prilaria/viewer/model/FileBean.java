package com.prilaria.viewer.model;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * One listed file: name, path, icon value and size. Only fileName is public; outside this package
 * the other fields are reached through the accessors.
 */
public class FileBean {

    public String fileName;
    float filesize;
    String filePath;
    int fileImage;

    /**
     * Argument order differs from field order: the size comes last, after the icon.
     */
    public FileBean(String fileName, String filePath, int fileImage, float filesize) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.filesize = filesize;
        this.fileImage = fileImage;
    }

    public int getFileImage() {
        return fileImage;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getFilesize() {
        return filesize;
    }

    public void setFileImage(int fileImage) {
        this.fileImage = fileImage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFilesize(float filesize) {
        this.filesize = filesize;
    }

    /**
     * The file as a content URI of the app's FileProvider, which another app may read when the
     * intent grants it; a bare path or a file: URI is one that it cannot open.
     */
    public Uri getContentUri(Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider.fileprovider", new File(filePath));
    }

    /**
     * The file name, so that a list's toString names its files; the open handlers test it for the
     * file type.
     */
    @Override
    public String toString() {
        return fileName;
    }
}
