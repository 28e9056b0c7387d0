/*
 * Holds a UTF-8 encoder and decoder created once per instance, plus mutable chars and bytes slots
 * that start null. Charset coders keep state between calls, so each instance suits one thread at a
 * time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

public final class Utf8Coder {
    public final CharsetDecoder decoder;
    public CharSequence chars = null;
    public ByteBuffer bytes = null;
    public final CharsetEncoder encoder;

    public Utf8Coder() {
        Charset charset = StandardCharsets.UTF_8;
        this.encoder = charset.newEncoder();
        this.decoder = charset.newDecoder();
    }
}
