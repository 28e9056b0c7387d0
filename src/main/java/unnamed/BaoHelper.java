package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;

import java.io.File;

/**
 * Shared small builders: Result posts to a LiveData, one-key Json rows, and string joins.
 */
public final class BaoHelper {

    /**
     * Posts Result.Go(code) to data: every receiver reads these codes as Go types (35 back, 36
     * share, 124/123 print, 123123123 level stored, the home button codes). postCode, postMsg,
     * send and sendMsg are the callers' names for this one post.
     */
    public static void postCode(int code, MutableLiveData data) {
        data.postValue(new Result.Go<>(code));
    }

    public static void postMsg(int code, MutableLiveData data) {
        postCode(code, data);
    }

    public static void send(int code, MutableLiveData data) {
        postCode(code, data);
    }

    public static void sendMsg(int code, MutableLiveData data) {
        postCode(code, data);
    }

    /**
     * Posts Result.Go(type) to data.
     */
    public static void postGo(int type, MutableLiveData data) {
        data.postValue(new Result.Go<>(type));
    }

    /**
     * A Json holding the one int value under key: (1, "type") gives {"type":1}. create, intJson,
     * jsonOf, jsonWithInt and typedJson are the callers' names for it.
     */
    public static Json intJson(int value, String key) {
        return new Json().addInt(key, value);
    }

    public static Json create(int value, String key) {
        return intJson(value, key);
    }

    public static Json jsonOf(int value, String key) {
        return intJson(value, key);
    }

    public static Json jsonWithInt(int value, String key) {
        return intJson(value, key);
    }

    public static Json typedJson(int value, String key) {
        return intJson(value, key);
    }

    /**
     * The parts side by side; a null part is written as "null".
     */
    public static String concat(String... parts) {
        return builderOf(parts).toString();
    }

    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createUrlBuilder(String url) {
        return new StringBuilder(url);
    }

    /**
     * key followed by separator, open for the value: ("a", "=") gives "a=".
     */
    public static StringBuilder prefix(String key, String separator) {
        return new StringBuilder(key).append(separator);
    }

    /**
     * Appends the parts to builder and returns the whole text. appendAll, appendAndBuild,
     * concatBuilder and wrap(StringBuilder, ...) are the callers' names for it.
     */
    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String... parts) {
        return appendAll(builder, parts);
    }

    public static String concatBuilder(StringBuilder builder, String... parts) {
        return appendAll(builder, parts);
    }

    public static String wrap(StringBuilder builder, String... parts) {
        return appendAll(builder, parts);
    }

    /**
     * text between start and end: ("[", "a", "]") gives "[a]".
     */
    public static String wrap(String start, String text, String end) {
        return start + text + end;
    }

    /**
     * name inside the folder path: ("/data/x", "a.pdf") gives "/data/x/a.pdf".
     */
    public static String joinPath(String path, String name) {
        return path + File.separator + name;
    }
}
