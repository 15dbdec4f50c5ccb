// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache): a url is answered with its cached
// file's file:// uri when present, else with a local proxy url (127.0.0.1) that streams the original through the app's
// networking client (AndroidNetworking's OkHttp client) and keeps a whole answer in the cache directory.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final ExecutorService connections = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket server;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        File file = new File(cacheRoot, fileNameGenerator.generate(url));
        if (file.exists()) return Uri.fromFile(file).toString();
        try {
            return "http://127.0.0.1:" + port() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            Log.w("HttpProxyCacheServer", "no proxy for " + url, e);
            return url;
        }
    }

    /**
     * The loopback server starts here on the first uncached url, whereas the library opens its
     * socket when the server is built.
     */
    private synchronized int port() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            connections.execute(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        connections.execute(() -> serve(socket));
                    }
                } catch (IOException ignored) {
                }
            });
        }
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        File part = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String url = URLDecoder.decode(in.readLine().split(" ")[1].substring(1), "UTF-8");
            Request.Builder request = new Request.Builder().url(url);
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                if (h.toLowerCase(Locale.ROOT).startsWith("range:")) request.header("Range", h.substring(6).trim());
            }
            // Every request streams from the network through OkHttp with any Range header
            // forwarded upstream, where the library answers cached bytes and ranges from its own
            // cache.
            try (Response response = AndroidNetworking.getClient().newCall(request.build()).execute()) {
                StringBuilder head = new StringBuilder("HTTP/1.1 " + response.code() + " " + response.message() + "\r\n");
                for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                    if (response.header(name) != null) head.append(name).append(": ").append(response.header(name)).append("\r\n");
                }
                OutputStream out = s.getOutputStream();
                out.write(head.append("Connection: close\r\n\r\n").toString().getBytes("ISO-8859-1"));
                File file = new File(cacheRoot, fileNameGenerator.generate(url));
                // Only a complete 200 answer is kept and nothing is ever evicted, unlike the
                // library's resumable partial files and size-limited LRU cache.
                if (response.code() == 200 && cacheRoot.mkdirs() | cacheRoot.isDirectory()) {
                    part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".download");
                }
                try (InputStream body = response.body().byteStream(); OutputStream copy = part != null ? new FileOutputStream(part) : null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = body.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        if (copy != null) copy.write(buffer, 0, n);
                    }
                }
                if (part != null && !file.exists()) part.renameTo(file);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("HttpProxyCacheServer", "proxying failed", e);
        } finally {
            if (part != null) part.delete();
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
