package com.brivivel.android.app.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okio.BufferedSource;
import okio.c_2;
import okio.f;
import okio.j;
import okio.q;

/**
 * Wraps another downloader and reports each image's read progress to the listener as the body is
 * consumed.
 */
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
        final long contentLength = response.c();

        q responseSource = j.a(response.a());

        BufferedSource source = j.a(new f(responseSource) {
            long bytesRead = 0;

            @Override
            public long a(c_2 sink, long byteCount) {
                long read = super.a(sink, byteCount);
                if (read == -1) {
                    // A read result of -1 is treated as the end of the body, so the last report is
                    // always 100 whatever was counted.
                    listener.onLoadProgress(uri, 100);
                } else {
                    bytesRead += read;
                    // Integer percent, truncated: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                    // Multiplying before dividing keeps early reads from rounding to 0.
                    int progress = (int) (bytesRead * 100 / contentLength);
                    listener.onLoadProgress(uri, progress);
                }
                return read;
            }
        });

        return new Response(source.f(), /* cached */false, contentLength);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }
}
