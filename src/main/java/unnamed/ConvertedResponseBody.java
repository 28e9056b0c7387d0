/*
 * A ResponseBody that keeps only a content type and a length; reading its bytes through source()
 * always throws IllegalStateException.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ConvertedResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;

    public ConvertedResponseBody(MediaType contentType, long contentLength) {
        super();
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    public final long contentLength() {
        return contentLength;
    }

    @Override
    public final MediaType contentType() {
        return contentType;
    }

    @Override
    public final BufferedSource source() {
        // string(), bytes() and byteStream() read through source(), so they throw here as well.
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
