// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (outside library, not served on Maven Central):
// the fields of a request, sent by FinalHttp as a url-encoded form, or as multipart/form-data once a file is put.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public AjaxParams() {
    }

    /** A null key or value is left out, since it can't be sent. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (key == null || file == null) {
            return;
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        fileParams.put(key, file);
    }

    /** The text fields, in the order put (read by FinalHttp). */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /** The file fields, in the order put (read by FinalHttp; any makes the body multipart). */
    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** The text fields as an application/x-www-form-urlencoded body, in UTF-8 (read by FinalHttp). */
    public String toFormBody() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(toFormBody());
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append("=FILE:").append(encode(e.getValue().getName()));
        }
        return sb.toString();
    }
}
