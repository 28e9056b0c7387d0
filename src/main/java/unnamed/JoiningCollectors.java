package unnamed;

import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * ShadowTxt.merge(joinstr, list, strings): every string followed by suffix, the strings separated
 * by delimiter. ("=?,", "=?") over [a, b] gives "a=?,b=?", the SET part of an UPDATE.
 */
public final class JoiningCollectors {
    public static Collector<CharSequence, ?, String> joining(String delimiter, String suffix) {
        return Collectors.joining(delimiter, "", suffix);
    }
}
