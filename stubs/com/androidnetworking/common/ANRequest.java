// Stand-in for Fast Android Networking: a built request and its builders. The HTTP call runs on
// the request's executor (a shared priority pool unless setExecutor is used) through OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "ANRequest");
                t.setDaemon(true);
                return t;
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private final Builder<?> b;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    ANRequest(Builder<?> builder) {
        this.b = builder;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        execute(() -> {
            Response response = call();
            if (response.code() >= 400) throw serverError(response);
            String body = response.body().string();
            JSONObject json;
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                throw new ANError(ANError.PARSE_ERROR, 0, null, null, e);
            }
            MAIN.post(() -> listener.onResponse(json));
        }, listener::onError);
    }

    /** Every HTTP response, whatever its status, goes to onResponse; only a failed call is an error. */
    public void getAsOkHttpResponse(OkHttpResponseListener listener) {
        execute(() -> {
            Response response = call();
            MAIN.post(() -> listener.onResponse(response));
        }, listener::onError);
    }

    public void startDownload(DownloadListener listener) {
        execute(() -> {
            Response response = call();
            if (response.code() >= 400) throw serverError(response);
            File dir = new File(b.dirPath);
            dir.mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, b.fileName))) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    postProgress(downloadProgressListener == null ? null
                            : (d, t) -> downloadProgressListener.onProgress(d, t), done, total);
                }
            }
            MAIN.post(listener::onDownloadComplete);
        }, listener::onError);
    }

    private interface Work {
        void run() throws Exception;
    }

    private interface Progress {
        void on(long done, long total);
    }

    private static void postProgress(Progress p, long done, long total) {
        if (p != null) MAIN.post(() -> p.on(done, total));
    }

    private void execute(Work work, ErrorSink onError) {
        Runnable task = () -> {
            try {
                work.run();
            } catch (ANError e) {
                MAIN.post(() -> onError.onError(e));
            } catch (Exception e) {
                ANError error = new ANError(ANError.CONNECTION_ERROR, 0, null, null, e);
                MAIN.post(() -> onError.onError(error));
            }
        };
        // Here a given executor runs the whole HTTP call, and callbacks still arrive on the main
        // thread; in Fast Android Networking that executor is where responses are delivered.
        if (b.executor != null) b.executor.execute(task);
        else POOL.execute(new Job(task, b.priority, SEQUENCE.getAndIncrement()));
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private static ANError serverError(Response response) throws IOException {
        String body = response.body() == null ? null : response.body().string();
        return new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), body, response, null);
    }

    private Response call() throws IOException {
        HttpUrl.Builder url = HttpUrl.get(b.url).newBuilder();
        for (Map.Entry<String, String> e : b.query.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        Request.Builder request = new Request.Builder().url(url.build());
        for (String[] h : b.headers) request.addHeader(h[0], h[1]);
        RequestBody body = b.body();
        if (body != null && uploadProgressListener != null) body = new CountingBody(body, uploadProgressListener);
        request.method(b.method, body);
        OkHttpClient client = b.client != null ? b.client : AndroidNetworking.getClient();
        return client.newCall(request.build()).execute();
    }

    private static final class CountingBody extends RequestBody {
        private final RequestBody body;
        private final UploadProgressListener listener;

        CountingBody(RequestBody body, UploadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long done;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    postProgress(listener::onProgress, done, total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    private static final class Job implements Runnable, Comparable<Job> {
        private final Runnable task;
        private final int rank;
        private final long seq;

        Job(Runnable task, Priority priority, long seq) {
            this.task = task;
            this.rank = priority == null ? Priority.MEDIUM.ordinal() : priority.ordinal();
            this.seq = seq;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Job o) {
            return rank != o.rank ? Integer.compare(o.rank, rank) : Long.compare(seq, o.seq);
        }
    }

    /** Settings shared by every request type; B is the concrete builder returned for chaining. */
    public abstract static class Builder<B extends Builder<B>> {
        final String method;
        final String url;
        final List<String[]> headers = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        Priority priority = Priority.MEDIUM;
        OkHttpClient client;
        Executor executor;
        String dirPath;
        String fileName;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        final B self() {
            return (B) this;
        }

        RequestBody body() {
            return null;
        }

        public B addHeaders(String key, String value) {
            headers.add(new String[]{key, value});
            return self();
        }

        public B addHeaders(Map<String, String> headerMap) {
            for (Map.Entry<String, String> e : headerMap.entrySet()) addHeaders(e.getKey(), e.getValue());
            return self();
        }

        public B addQueryParameter(String key, String value) {
            query.put(key, value);
            return self();
        }

        public B addQueryParameter(Map<String, String> queryParameterMap) {
            query.putAll(queryParameterMap);
            return self();
        }

        public B setPriority(Priority priority) {
            this.priority = priority;
            return self();
        }

        public B setOkHttpClient(OkHttpClient okHttpClient) {
            this.client = okHttpClient;
            return self();
        }

        public B setExecutor(Executor executor) {
            this.executor = executor;
            return self();
        }

        /** Nothing is cached here, so every answer already comes from the network. */
        public B getResponseOnlyFromNetwork() {
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    /** Form-encoded body; also used for PUT and DELETE. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            bodyParameters.putAll(bodyParameterMap);
            return this;
        }

        @Override
        RequestBody body() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> parameterMap) {
            parameters.putAll(parameterMap);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> fileMap) {
            files.putAll(fileMap);
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : parameters.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            return multipart.build();
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super("GET", url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
