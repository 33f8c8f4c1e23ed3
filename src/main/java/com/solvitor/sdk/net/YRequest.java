/*
 * Runs HTTP requests on a shared pool of daemon worker threads and hands the parsed results back
 * on the main thread. Each public method wraps its connection work in a Request whose send writes
 * the body and returns the response text through read. execute runs that off the main thread and
 * turns the text into an object of the caller's class with the shared Gson. deliver then posts the
 * matching callback through a main-looper Handler. The singleton from getInstance owns the pool,
 * Handler and Gson, so every caller shares them, and concurrent requests can call back in a
 * different order than they were made.
 */
package com.solvitor.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvitor.sdk.util.YLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求：GET 或 POST 一组参数到一个地址，在工作线程上执行，返回的 JSON 用 gson 解析成调用者给的类，
 * 然后在主线程上回调 CallBack：
 * <ul>
 * <li>连接失败、读取失败或 HTTP 状态码不是 2xx：onNetError</li>
 * <li>返回体为空、不是该类的 JSON 或解析为 null：onNull</li>
 * <li>解析结果是 BaseBean 且 rt 为 1，或不是 BaseBean：onResultOk</li>
 * <li>解析结果是 BaseBean 且 rt 不为 1：onResultError</li>
 * </ul>
 */
public class YRequest {
    /**
     * Times are in milliseconds: connecting may take up to 10 s and each read may wait up to 15 s.
     * A timeout is an IOException and reaches the caller as onNetError.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    /**
     * Used to encode parameters and request bodies and also to decode every response body,
     * whatever charset the server declares.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Created lazily under the class lock in getInstance and not reset afterwards.
     */
    private static YRequest instance;

    /**
     * A cached pool starts a new thread whenever none is idle, so parallel requests run at once
     * instead of queuing, and idle threads are reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YRequest");
            // Daemon threads do not keep the JVM alive while a request is pending.
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker finished the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private YRequest() {
    }

    /**
     * Synchronized so that two threads calling this first at the same time still share one
     * instance and one thread pool.
     */
    public static synchronized YRequest getInstance() {
        if (instance == null) {
            instance = new YRequest();
        }
        return instance;
    }

    /**
     * GET 请求，参数拼接在地址后面
     */
    public void get(Context context, String url, Class<?> clazz, Map<String, String> params, CallBack callBack) {
        final String fullUrl = url + queryString(url, params);
        execute(new Request() {
            @Override
            public String send() throws IOException {
                HttpURLConnection conn = open(fullUrl);
                conn.setRequestMethod("GET");
                return read(conn);
            }
        }, fullUrl, clazz, callBack);
    }

    /**
     * POST 请求，参数以表单（application/x-www-form-urlencoded）发送
     */
    public void post(Context context, final String url, Class<?> clazz, final Map<String, String> params, CallBack callBack) {
        execute(new Request() {
            @Override
            public String send() throws IOException {
                // Encoded inside send on the worker thread, so params must stay unchanged until
                // the request runs; the byte count also fixes the Content-Length.
                byte[] body = encode(params).getBytes(CHARSET);
                HttpURLConnection conn = open(url);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                // Sends Content-Length up front and streams the body unbuffered; the count given
                // must match the bytes written below.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                return read(conn);
            }
        }, url, clazz, callBack);
    }

    /**
     * 上传文件：参数和文件以 multipart/form-data 一起 POST
     */
    public void post(Context context, final String url, Class<?> clazz, final Map<String, String> params, final YFile file, CallBack callBack) {
        execute(new Request() {
            @Override
            public String send() throws IOException {
                // Every part below opens with "--" plus this boundary, and the body ends with it
                // followed by "--".
                String boundary = "----YRequest" + System.currentTimeMillis();
                HttpURLConnection conn = open(url);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Chunked mode, where 0 picks the default chunk size, streams a body of unknown
                // total length, so the file need not be held in memory whole.
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                try {
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            // Entries with a null key or value are skipped, the same rule encode
                            // applies.
                            if (e.getKey() == null || e.getValue() == null)
                                continue;
                            out.write(("--" + boundary + "\r\n"
                                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                                    + e.getValue() + "\r\n").getBytes(CHARSET));
                        }
                    }
                    if (file != null) {
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + file.getKey()
                                + "\"; filename=\"" + file.getFileName() + "\"\r\n"
                                + "Content-Type: " + file.getContentType() + "\r\n\r\n").getBytes(CHARSET));
                        // A missing or unreadable file throws here; this aborts the request, which
                        // reaches the caller as onNetError.
                        InputStream in = new FileInputStream(file.getFile());
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                        // The CRLF ends the file part before the closing boundary line.
                        out.write("\r\n".getBytes(CHARSET));
                    }
                    // The closing delimiter is written even when there are no params and no file.
                    out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
                } finally {
                    out.close();
                }
                return read(conn);
            }
        }, url, clazz, callBack);
    }

    private interface Request {
        String send() throws IOException;
    }

    /**
     * An IOException from connecting, writing or a non-2xx status is logged and reported as a
     * network error, and parsing is skipped.
     */
    private void execute(final Request request, final String url, final Class<?> clazz, final CallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request.send();
                } catch (IOException e) {
                    YLog.e("request failed: " + url + " " + e);
                    deliver(callBack, null, true);
                    return;
                }
                YLog.d("response of " + url + ": " + body);
                Object result = null;
                // Blank or whitespace-only bodies are not parsed, so result stays null and the
                // caller gets onNull.
                if (body != null && body.trim().length() > 0) {
                    try {
                        // If the body is not valid JSON for clazz, the error is logged and result
                        // stays null; a JSON literal null also yields null.
                        result = gson.fromJson(body, clazz);
                    } catch (JsonParseException e) {
                        YLog.e("unparsable response of " + url + ": " + e);
                    }
                }
                deliver(callBack, result, false);
            }
        });
    }

    /** 在主线程上按结果选择回调 */
    @SuppressWarnings("unchecked")
    private void deliver(final CallBack callBack, final Object result, final boolean netError) {
        // With a null callBack the request still runs, but nothing is posted.
        if (callBack == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (netError) {
                    callBack.onNetError();
                } else if (result == null) {
                    callBack.onNull();
                } else if (result instanceof BaseBean && ((BaseBean) result).getRt() != 1) {
                    callBack.onResultError(result);
                } else {
                    callBack.onResultOk(result);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // Caching is off so that each call reaches the server.
        conn.setUseCaches(false);
        return conn;
    }

    /** 读取返回体；状态码不是 2xx 时视为网络错误 */
    private static String read(HttpURLConnection conn) throws IOException {
        try {
            // Sends the request if it has not been sent and waits for the status. Example: 404 or
            // 500 becomes an IOException, so error bodies are never parsed.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                // The whole body is buffered before decoding, so multibyte characters split across
                // reads still decode correctly.
                return new String(bytes.toByteArray(), CHARSET);
            } finally {
                in.close();
            }
        } finally {
            // Runs after success and after every failure once the connection exists.
            conn.disconnect();
        }
    }

    /** 参数编码为 a=1&b=2，跳过 null 的键或值 */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null)
                    continue;
                // Separators go only between pairs, in the map's iteration order; for example
                // {a=1, b=x y} gives "a=1&b=x+y".
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(e.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    private static String queryString(String url, Map<String, String> params) {
        try {
            String query = encode(params);
            if (query.length() == 0)
                return "";
            // Uses & when the url already has a query, otherwise starts one with ?; an empty query
            // adds nothing.
            return (url.indexOf('?') >= 0 ? "&" : "?") + query;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support.
            return "";
        }
    }
}
