/*
 * Wraps an OkHttp response body so that each read of its bytes is reported to an optional
 * listener. The constructor announces the expected size once. source() lazily builds one buffered
 * source over a counting ForwardingSource, and each read through it adds to a running total that
 * is passed to onProgress. Callers must read the body through source() to see progress;
 * contentType and contentLength just delegate to the wrapped body.
 */
package com.raldavan.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final  ProgressListener progressListener;
    /**
     * Built on the first call to source() and reused afterwards, so one wrapper and one byte count
     * cover the whole body.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,  ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;

        if(progressListener!=null){
            // Runs after responseBody is assigned, because contentLength() delegates to it; OkHttp
            // gives -1 when the length is unknown, so onStart can receive -1.
            progressListener.onStart(contentLength());
        }
    }

    public interface ProgressListener {
        void onStart(long fileSize);
        void onProgress(long progress,boolean completed);
        void onError(Exception e);
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this source, e.g. reads of 8192, 8192 and 100 bytes report 8192,
            // 16384 and 16484, then the final -1 read reports 16484 again with completed true.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = 0;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The reader of the body (DownloadTask) reports the rethrown failure.
                    throw e;
                }

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if(progressListener!=null){
                    progressListener.onProgress(totalBytesRead,bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }


}
