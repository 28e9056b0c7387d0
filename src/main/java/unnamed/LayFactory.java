package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.result.Result;

/**
 * Shared small builders: ConstraintLayout params that start at a given link, Result.Msg posts, and
 * string pieces cut or joined.
 */
public final class LayFactory {

    /**
     * A Lay of the given size whose start meets startLink with margin (see FsConsLay.atStart).
     * create, newLay and newLayAtStart are the same builder under the callers' names.
     */
    public static Lay create(int width, int height, int startLink, int margin) {
        Lay lay = new Lay(width, height);
        lay.atStart(startLink, margin);
        return lay;
    }

    public static Lay newLay(int width, int height, int startLink, int margin) {
        return create(width, height, startLink, margin);
    }

    public static Lay newLayAtStart(int width, int height, int startLink, int margin) {
        return create(width, height, startLink, margin);
    }

    /**
     * Posts Result.Msg(code) to data. postCode, show, post, dispatch and postLiveData are the
     * callers' names for this one post.
     */
    public static void postCode(int code, MutableLiveData data) {
        data.postValue(new Result.Msg(code));
    }

    public static void show(int code, MutableLiveData data) {
        postCode(code, data);
    }

    public static void post(int code, MutableLiveData data) {
        postCode(code, data);
    }

    public static void dispatch(int code, MutableLiveData data) {
        postCode(code, data);
    }

    public static void postLiveData(int code, MutableLiveData data) {
        postCode(code, data);
    }

    /**
     * Drops head chars at the start and tail chars at the end: (1, 1, "[::1]") gives "::1".
     */
    public static String substring(int head, int tail, String text) {
        return text.substring(head, text.length() - tail);
    }

    /**
     * Drops tail chars at the end and head chars at the start: (1, 0, "a.b.") gives "a.b".
     */
    public static String trimTail(int tail, int head, String text) {
        return substring(head, tail, text);
    }

    /**
     * The library name inside its file name: (3, 3, "libfoo.so") gives "foo".
     */
    public static String build(int head, int tail, String fileName) {
        return substring(head, tail, fileName);
    }

    /**
     * The parts side by side; a null part is written as "null".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * A number between two texts: (10, "(1+", "%)") gives "(1+10%)".
     */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String buildMessage(int value, String prefix, String suffix) {
        return wrap(value, prefix, suffix);
    }

    /**
     * Ends builder with the value and its unit: ("1/2页 10/", 20, "题") gives "1/2页 10/20题".
     */
    public static String format(int value, String unit, StringBuilder builder) {
        return builder.append(value).append(unit).toString();
    }
}
