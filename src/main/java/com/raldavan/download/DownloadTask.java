/*
 * Fetches a url into a local file, continuing from a byte offset through an HTTP Range header.
 * start builds the request and enqueues it on a shared OkHttpClient. The response callback runs on
 * an OkHttp thread, checks the status, wraps the body in ProgressResponseBody so the listener sees
 * progress, and writes the bytes at the chosen offset through RandomAccessFile. Failures at any of
 * these steps reach listener.onError. cancel stops the call stored by the latest start.
 */
package com.raldavan.download;

import com.raldavan.api.retrofiturlmanager.RetrofitManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url into a file on OkHttp's threads, resuming at a byte offset (Range request);
 * the listener hears the length, the progress (bytes of this run) and errors.
 */
public class DownloadTask {
    /**
     * One client is shared by every task, so all downloads use its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final File file;
    private final ProgressResponseBody.ProgressListener listener;
    private Call call;

    public DownloadTask(String url, File file, ProgressResponseBody.ProgressListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    /** Starts the download at breakPoint bytes (0 for the whole file). */
    public void start(final long breakPoint) {
        Request request = new Request.Builder()
                .url(RetrofitManager.resolve(url))
                .header("Range", "bytes=" + breakPoint + "-")
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status, or a missing body, is closed and reported as an IOException
                // that carries the status code and the url.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    if (listener != null) {
                        listener.onError(new IOException("HTTP " + response.code() + " " + url));
                    }
                    return;
                }
                // A server that ignores the range sends the whole file (200), written from the start.
                long offset = response.code() == 206 ? breakPoint : 0;
                ProgressResponseBody body = new ProgressResponseBody(response.body(), listener);
                File dir = file.getParentFile();
                // Parent folders are made first, since RandomAccessFile does not create
                // directories. If mkdirs fails, the error shows up as an IOException when the file
                // is opened.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (RandomAccessFile out = new RandomAccessFile(file, "rw");
                     InputStream in = body.byteStream()) {
                    // With a 206 response and a breakPoint of 1024, the first byte read lands at
                    // position 1024; with a 200 response it lands at 0.
                    out.seek(offset);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    // Closed in finally, so the response is released whether the copy finishes or
                    // throws.
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
