/*
 * Wraps another Picasso downloader so that each image body is read through a counting source,
 * which reports percent progress for that URI to the listener. The delegate does the actual fetch.
 * Progress calls happen on whichever thread reads the returned stream, during its reads.
 */
package com.brivivel.android.app.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressDownloader implements Downloader {
    private final Downloader delegate;
    private final ImageLoadingListener listener;

    public interface ImageLoadingListener {
        void onLoadProgress(Uri uri, int progress);
    }

    public ProgressDownloader(Downloader delegate, ImageLoadingListener listener) {
        this.delegate = delegate;

        this.listener = listener;
    }

    @Override
    public Response load(final Uri uri, int networkPolicy) throws IOException {
        Response response = delegate.load(uri, networkPolicy);
        final long contentLength = response.getContentLength();

        Source responseSource = Okio.source(response.getInputStream());

        BufferedSource source = Okio.buffer(new ForwardingSource(responseSource) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read == -1) {
                    listener.onLoadProgress(uri, 100);
                } else if (contentLength > 0) {
                    // An unknown length (-1) reports nothing until that last 100.
                    bytesRead += read;
                    // Multiplying before dividing keeps integer division from dropping small
                    // steps. For example, 500 of 2000 bytes gives 500*100/2000 = 25.
                    int progress = (int) (bytesRead * 100 / contentLength);
                    listener.onLoadProgress(uri, progress);
                }
                return read;
            }
        });

        // The delegate's length is kept, but the response is always reported as not cached, even
        // if the delegate served it from cache.
        return new Response(source.inputStream(), /* cached */false, contentLength);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }
}
