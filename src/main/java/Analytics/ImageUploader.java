/*
 * Posts JPEG bytes to the "upload" path resolved against the RPC base URL, then turns the
 * plain-text reply into a URL. upload builds the request and hands the call to RxUtils.fromOkCall.
 * imageUrl maps each response, failing on a non-2xx code or a malformed URL, and closes the
 * response in either case.
 */
package Analytics;

import com.brivivel.android.app.utils.rx.RxUtils;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Single;
import rx.exceptions.Exceptions;

/**
 * Uploads a photo to the backend's "upload" address (next to the RPC one), which answers with the
 * stored image's URL as plain text.
 */
public final class ImageUploader {

    /**
     * Read once when the class loads, and the system property overrides the default.
     * resolve("upload") replaces whatever follows the last slash, so the default base ending in
     * "/v4/" gives ".../v4/upload". A base written without the trailing slash would have its last
     * segment replaced.
     */
    private static final HttpUrl UPLOAD_URL = HttpUrl.parse(
            System.getProperty("brivivel.rpc.url", "https://api.service.example/v4/")).resolve("upload");

    private ImageUploader() {
    }

    public static Single<URL> upload(byte[] image, OkHttpClient client) {
        Request request = new Request.Builder()
                .url(UPLOAD_URL)
                .post(RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        return RxUtils.fromOkCall(client.newCall(request)).map(ImageUploader::imageUrl);
    }

    private static URL imageUrl(Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed with HTTP " + response.code());
            }
            return new URL(response.body().string().trim());
        } catch (IOException e) {
            // Exceptions.propagate wraps the checked IOException in an unchecked one, so the map
            // operator can deliver it as the Single's error.
            throw Exceptions.propagate(e);
        } finally {
            // In finally, so the response is released on the failure path too, after the body has
            // already been read into a string.
            response.close();
        }
    }
}
