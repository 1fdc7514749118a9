// Stand-in for the download library's DownloadManager (com.coolerfall.download): a small working
// replacement written from the app's calls. Downloads run with OkHttp on a fixed thread pool, are
// retried as the request asks, and report to their callback on the main looper. A cancelled
// download stops and reports nothing more.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private final OkHttpClient client;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();

    private DownloadManager(Builder b) {
        client = b.downloader != null ? b.downloader.client : new OkHttpClient();
        int size = Math.max(1, b.threadPoolSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle workers end, so a manager that is never released leaves no threads behind.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    /** Queues the request and returns its id. */
    public int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        Task task = new Task(id, request);
        tasks.put(id, task);
        pool.execute(task);
        return id;
    }

    /** Stops the download with this id; it reports nothing more. */
    public boolean cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    /** Cancels every download and stops the pool. */
    public void release() {
        for (Integer id : tasks.keySet()) {
            cancel(id);
        }
        pool.shutdownNow();
    }

    private final class Task implements Runnable {
        private final int id;
        private final DownloadRequest request;
        private volatile boolean cancelled;
        private volatile Call call;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        /** Runs r on the main looper unless the download was cancelled meanwhile. */
        private void post(final Runnable r) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        }

        @Override
        public void run() {
            final DownloadCallback cb = request.callback;
            int status = -1;
            String message = "download failed";
            for (int attempt = 0; attempt <= request.retryTime && !cancelled; attempt++) {
                if (attempt > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onRetry(id);
                        }
                    });
                    try {
                        Thread.sleep(request.retryIntervalMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                try {
                    download(cb);
                    tasks.remove(id);
                    return;
                } catch (IOException e) {
                    status = e instanceof HttpStatusException ? ((HttpStatusException) e).code : -1;
                    message = String.valueOf(e.getMessage());
                }
            }
            tasks.remove(id);
            final int finalStatus = status;
            final String finalMessage = message;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(id, finalStatus, finalMessage);
                }
            });
        }

        /** One attempt; returns normally when done or cancelled, throws on any failure. */
        private void download(final DownloadCallback cb) throws IOException {
            call = client.newCall(new Request.Builder().url(request.url).build());
            if (cancelled) {
                return;
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new HttpStatusException(response.code(), response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onStart(id, total);
                    }
                });
                final File destination = new File(request.destinationFilePath);
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                File temp = new File(destination.getPath() + ".tmp");
                long written = 0;
                long lastReport = System.currentTimeMillis();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (total > 0 && now - lastReport >= request.progressIntervalMillis) {
                            lastReport = now;
                            reportProgress(cb, written, total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (cancelled) {
                    temp.delete();
                    return;
                }
                if (total > 0) {
                    reportProgress(cb, written, total);
                }
                destination.delete();
                if (!temp.renameTo(destination)) {
                    throw new IOException("cannot move download to " + destination);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuccess(id, destination.getPath());
                    }
                });
            } finally {
                response.close();
            }
        }

        private void reportProgress(final DownloadCallback cb, final long written, final long total) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(id, written, total);
                }
            });
        }
    }

    private static final class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        /**
         * The context is kept but never read in this stub, so a manager built without one behaves
         * the same; the library's manager relies on the context it is given.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
