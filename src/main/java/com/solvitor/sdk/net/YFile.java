/*
 * Describes one file part of a multipart upload. YRequest writes the key as the form field name
 * and puts the file name and guessed content type in the part header, then streams the file's
 * bytes.
 */
package com.solvitor.sdk.net;

import java.io.File;
import java.net.URLConnection;

/**
 * 上传的文件：表单字段名、文件名和本地文件，由 YRequest 以 multipart/form-data 发送
 */
public class YFile {
    private String key;
    private String fileName;
    private File file;

    public YFile(String key, String fileName, File file) {
        this.key = key;
        this.fileName = fileName;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    /** 按文件名猜测类型，猜不出时为 application/octet-stream */
    public String getContentType() {
        // Example: "a.jpg" gives image/jpeg, while a null name or an unknown extension falls back
        // to the binary default.
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
