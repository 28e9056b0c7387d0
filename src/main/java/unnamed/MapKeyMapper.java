package unnamed;

import java.util.Map;
import java.util.function.Function;

/**
 * Kind 0 (FsRsa.joinMap): turns a key into key=value from map; a null value gives "key=".
 */
public final class MapKeyMapper implements Function<String, String> {
    public final Map<String, Object> map;
    public final int kind;

    public MapKeyMapper(Map<String, Object> map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final String apply(String key) {
        switch (this.kind) {
            default:
                Object value = map.get(key);
                return key + "=" + (value == null ? "" : value.toString());
        }
    }
}
