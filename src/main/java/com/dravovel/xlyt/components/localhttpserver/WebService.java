/*
 * Runs a small HTTP/1.1 file server inside an Android service. onCreate binds a ServerSocket and
 * starts a daemon accept thread. That thread hands each connection to its own daemon worker, which
 * runs handle. handle reads one request line, maps the URL path straight to a file path, checks
 * that the file lies under getRoot, and answers through sendStatus or a 200 reply typed by
 * contentType. The static port field is the state other classes read through getPort; onDestroy
 * resets it and closes the socket, which ends the accept loop.
 */
package com.dravovel.xlyt.components.localhttpserver;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.dravovel.xlyt.util.customLog.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * The phone's local HTTP server: serves the files of the phone's storage so that a sound box on
 * the same network can fetch what the phone plays. GET or HEAD "http://&lt;phone&gt;:&lt;port&gt;/&lt;absolute
 * file path&gt;" answers 200 with the file, 404 when there is no such file, 403 for a path outside
 * the storage, 405 for other methods. It listens on PORT, or on a free port when PORT is taken.
 */
public class WebService extends Service {

    /**
     * Preferred port only; the port actually bound can differ, so clients should read getPort
     * instead of this constant.
     */
    public static final int PORT = 8089;
    private static final String TAG = "server_port";

    /** The port the server listens on while it runs, else -1. */
    private static volatile int port = -1;

    private ServerSocket serverSocket;
    /**
     * A daemon thread, so it does not keep the process alive; it ends once the socket it loops on
     * is closed.
     */
    private Thread acceptThread;

    /**
     * The field is written on the service's lifecycle thread and read from others, hence volatile;
     * it stays -1 when both binds in onCreate fail.
     */
    public static int getPort() {
        return port;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Nested try: the inner catch retries on port 0 so the system picks any free port. Only
        // when that also fails does the outer catch log and return, leaving serverSocket null and
        // port -1.
        try {
            try {
                serverSocket = new ServerSocket(PORT);
            } catch (IOException e) {
                serverSocket = new ServerSocket(0);
            }
        } catch (IOException e) {
            MyLog.e(TAG, "本地服务器启动失败>>>" + e.getMessage());
            return;
        }
        port = serverSocket.getLocalPort();
        MyLog.i(TAG, "本地服务器端口>>>" + port);
        // A final local copy lets the anonymous Runnable capture the socket, so the loop keeps
        // using this instance even after onDestroy nulls the field.
        final ServerSocket socket = serverSocket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        // accept blocks until a client connects. Closing the socket makes it
                        // throw, and the loop condition then sees isClosed and exits.
                        final Socket client = socket.accept();
                        // One thread per connection, so a long download does not stop new clients
                        // from being accepted.
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // closed by onDestroy
                    }
                }
            }
        }, "WebService");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared before the close, so getPort reports -1 from here on.
        port = -1;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        super.onDestroy();
    }

    /** The folder whose files are served. */
    static File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private void handle(Socket client) {
        try {
            // A read that blocks longer than 30 seconds throws SocketTimeoutException, an
            // IOException, which is logged; the socket is then closed in finally.
            client.setSoTimeout(30000);
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // Null means the client closed the stream before sending a line, so nothing is written
            // back.
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // The headers are read and not used.
            String header;
            // Headers end at the first empty line, and the loop consumes them up to that point
            // before any reply is written.
            while ((header = reader.readLine()) != null && header.length() > 0) {
            }
            // For "GET /storage/emulated/0/a.mp3 HTTP/1.1" this gives method GET and path
            // /storage/emulated/0/a.mp3. A line with no space yields one part and gets 400.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                sendStatus(out, 400, "Bad Request");
                return;
            }
            String method = parts[0];
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                sendStatus(out, 405, "Method Not Allowed");
                return;
            }
            String path = parts[1];
            // The query string is dropped, so /x.mp3?t=1 serves /x.mp3.
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            // Pluses are escaped first because URLDecoder turns a bare + into a space:
            // "/a%20b+c.mp3" decodes to "/a b+c.mp3", keeping the literal plus of the file name.
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            // Canonical forms resolve "..", "." and symbolic links before the prefix test, so
            // /storage/emulated/0/../x is compared as the path it really names.
            File file = new File(path).getCanonicalFile();
            File root = getRoot().getCanonicalFile();
            // The appended separator stops a sibling such as /storage/emulated/01 from passing as
            // if it were under /storage/emulated/0. The root itself passes this test and then gets
            // 404 because it is not a file.
            if (!file.getPath().equals(root.getPath())
                    && !file.getPath().startsWith(root.getPath() + File.separator)) {
                sendStatus(out, 403, "Forbidden");
                return;
            }
            if (!file.isFile()) {
                sendStatus(out, 404, "Not Found");
                return;
            }
            // Content-Length is the file size for both methods, so a HEAD reply announces the same
            // length a GET would send.
            String type = contentType(file.getName());
            String head = "HTTP/1.1 200 OK\r\n"
                    + "Content-Type: " + type + "\r\n"
                    + "Content-Length: " + file.length() + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            if ("GET".equals(method)) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = fis.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // Closed in finally, so the file is released even when the client drops during
                    // the transfer.
                    fis.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            MyLog.e(TAG, "本地服务器请求失败>>>" + e.getMessage());
        } finally {
            try {
                // Every exit from handle, including the early returns, closes the client here,
                // which matches the Connection: close header.
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void sendStatus(OutputStream out, int code, String reason) throws IOException {
        // The body is the status text itself; for example "404 Not Found" is 13 UTF-8 bytes, and
        // Content-Length counts those bytes.
        byte[] body = (code + " " + reason).getBytes("UTF-8");
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    static String contentType(String name) {
        // Lowercasing makes the match case-insensitive, so SONG.MP3 gets audio/mpeg.
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".m4a") || lower.endsWith(".mp4")) {
            return "audio/mp4";
        } else if (lower.endsWith(".aac")) {
            return "audio/aac";
        } else if (lower.endsWith(".wav")) {
            return "audio/wav";
        } else if (lower.endsWith(".flac")) {
            return "audio/flac";
        } else if (lower.endsWith(".ogg")) {
            return "audio/ogg";
        }
        // A name without one of the listed audio extensions falls back to the platform's lookup
        // table, and to application/octet-stream when that has no match.
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }
}
