package unnamed;

import java.util.function.BiConsumer;

/**
 * Kind 0 (FsGet.mapToUrl): appends key=value to buffer, with "&" before every entry but the
 * first; a null value is written as "null", as in the fallback loop.
 */
public final class MapConsumer implements BiConsumer<String, String> {
    public final StringBuffer buffer;
    public final int kind;

    public MapConsumer(StringBuffer buffer, int kind) {
        this.buffer = buffer;
        this.kind = kind;
    }

    @Override
    public final void accept(String key, String value) {
        switch (this.kind) {
            default:
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                buffer.append(key).append("=").append(value);
        }
    }
}
