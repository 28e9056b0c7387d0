/*
 * Defines a family of small mutable holders, each a static nested subclass of Result, that carry
 * values such as a request setup, status codes, messages, Json payloads, byte arrays, files,
 * streams, bitmaps and views. Each holder stores exactly what its constructor or setters receive
 * and hands it back unchanged from its getters, without validating or copying it. Only Error and
 * Show add logic, and it is limited to building text. A constructor that omits a field leaves the
 * Java default in place: 0 for int, false for boolean and null for references. Because of that, a
 * reader must know which constructor the producer used to tell which values are meaningful.
 */
package com.zensavan.fsk.result;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zensavan.fsk.met.Json;

import io.reactivex.rxjava3.core.ObservableSource;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

@Keep
@SuppressWarnings("unchecked")
public class Result<T> {

    /**
     * Subclasses other than Show inherit this method. Logging one of them shows only the class
     * name and hash code, not its field values.
     */
    @NonNull
    @Override
    public String toString() {
        // This is Object's default format: the class name, then '@', then the hash code in hex,
        // for example com.zensavan.fsk.result.Result$Msg@1b6d3586.
        return super.toString();
    }

    /**
     * Bundles a post object, an int type, a url, a header map and a typed data value. It can also
     * hold an array of RxJava sources that emit Retrofit responses with raw bodies.
     */
    @Keep
    public static final class Api<T> extends Result {
        /**
         * No constructor sets this field. It stays null until setObsArr is called. The array is
         * stored and returned by reference, so later edits to its slots are visible to every
         * holder of it.
         */
        private ObservableSource<Response<ResponseBody>>[] obsArr;
        private T data;
        private Object post;
        /**
         * No constants for type appear here. Its meaning is agreed between the code that builds an
         * Api and the code that reads it, and it is 0 after the no-arg constructor.
         */
        private int type;
        private String url;
        /**
         * ConcurrentHashMap rejects null keys and null values. A caller that puts a null header
         * value into this map gets a NullPointerException.
         */
        private ConcurrentHashMap<String, String> header;

        /**
         * Leaves every reference null and type at 0. Use it only when the fields will be filled
         * through the setters before the object is read.
         */
        public Api() {
        }

        /**
         * The three-argument forms differ by their last parameter type: int type here versus
         * String url in Api(Object, int, String). Because of that, the two cannot clash.
         */
        public Api(T data, Object post, int type) {
            this.data = data;
            this.post = post;
            this.type = type;
        }

        public Api(T data, Object post, int type, String url) {
            this.data = data;
            this.post = post;
            this.type = type;
            this.url = url;
        }

        public Api(T data, Object post, int type, String url, ConcurrentHashMap<String, String> header) {
            this.data = data;
            this.post = post;
            this.type = type;
            this.url = url;
            this.header = header;
        }

        /**
         * The constructors without a data argument leave data null, so getData returns null until
         * setData is called.
         */
        public Api(Object post, int type) {
            this.post = post;
            this.type = type;
        }

        public Api(Object post, int type, String url) {
            this.post = post;
            this.type = type;
            this.url = url;
        }

        public Api(Object post, int type, String url, ConcurrentHashMap<String, String> header) {
            this.post = post;
            this.type = type;
            this.url = url;
            this.header = header;
        }

        public Api(int type) {
            this.type = type;
        }

        public T getData() {
            return data;
        }

        /**
         * Returns the same map instance that was passed in. Changes made through either reference
         * are seen by both.
         */
        public ConcurrentHashMap<String, String> getHeader() {
            return header;
        }

        public ObservableSource<Response<ResponseBody>>[] getObsArr() {
            return obsArr;
        }

        public Object getPost() {
            return post;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setHeader(ConcurrentHashMap<String, String> header) {
            this.header = header;
        }

        public void setObsArr(ObservableSource<Response<ResponseBody>>[] obsArr) {
            this.obsArr = obsArr;
        }

        public void setPost(Object post) {
            this.post = post;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Holds a code, an id, a name and a list of Json values. The constructors fill different
     * subsets of these fields.
     */
    @Keep
    public static final class Arrays extends Result {
        private int code;
        private int id;
        private List<Json> list;
        private String name;

        /**
         * In this constructor and in Arrays(int, int) the first int is code. In Arrays(int,
         * String) the first int is id. For example, new Arrays(5, 7) gives code 5 and id 7, but
         * new Arrays(5, "a") gives id 5 and leaves code at 0.
         */
        public Arrays(int code) {
            this.code = code;
        }

        public Arrays(int code, int id) {
            this.code = code;
            this.id = id;
        }

        public Arrays(int code, int id, String name) {
            this.code = code;
            this.id = id;
            this.name = name;
        }

        public Arrays(int code, List<Json> list) {
            this.code = code;
            this.list = list;
        }

        public Arrays(int code, List<Json> list, int id) {
            this.code = code;
            this.list = list;
            this.id = id;
        }

        public Arrays(int code, List<Json> list, int id, String name) {
            this.code = code;
            this.list = list;
            this.id = id;
            this.name = name;
        }

        /**
         * Only list is set here. Code and id stay 0, so a reader cannot tell them apart from a
         * real 0.
         */
        public Arrays(List<Json> list) {
            this.list = list;
        }

        public Arrays(List<Json> list, int id, String name) {
            this.list = list;
            this.id = id;
            this.name = name;
        }

        public Arrays(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list itself, or null if no constructor or setter supplied one.
         */
        public List<Json> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setList(List<Json> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Carries an int code together with time, nonce, body and sign strings and an ok flag. It has
     * only two constructors: one fills just code and the other fills all six fields.
     */
    @Keep
    public static final class Body extends Result {
        private int code;
        private String time;
        private String nonce;
        private String body;
        private String sign;
        private boolean ok;

        /**
         * Time, nonce, body and sign stay null and ok stays false until their setters are called.
         */
        public Body(int code) {
            this.code = code;
        }

        /**
         * All six values are stored as given. None is checked or derived from another, so ok is
         * whatever the caller passed.
         */
        public Body(int code, String time, String nonce, String body, String sign, boolean ok) {
            this.code = code;
            this.time = time;
            this.nonce = nonce;
            this.body = body;
            this.sign = sign;
            this.ok = ok;
        }

        public String getBody() {
            return body;
        }

        public int getCode() {
            return code;
        }

        public String getNonce() {
            return nonce;
        }

        public String getSign() {
            return sign;
        }

        public String getTime() {
            return time;
        }

        public boolean isOk() {
            return ok;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Pairs a code with optional error text, msg text and a typed data value.
     */
    @Keep
    public static final class Broad<T> extends Result {
        private int code;
        private String error;
        private String msg;
        private T data;

        public Broad(int code, String error, String msg) {
            this.code = code;
            this.error = error;
            this.msg = msg;
        }

        /**
         * With a raw Broad, or with a T other than String, a String second argument selects this
         * constructor over Broad(int, T). The text then lands in msg and data stays null.
         */
        public Broad(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Broad(int code, String error, String msg, T data) {
            this.code = code;
            this.error = error;
            this.msg = msg;
            this.data = data;
        }

        /**
         * Error and msg stay null here. Readers that print getMsg get null for objects built this
         * way.
         */
        public Broad(int code, T data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }

        public String getError() {
            return error;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

    /**
     * Holds an id with an optional message and Json value. The id is the only field every
     * constructor sets.
     */
    @Keep
    public static final class Data extends Result {
        private Json json;
        private String msg;
        private int id;

        public Data(int id) {
            this.id = id;
        }

        public Data(int id, Json json) {
            this.id = id;
            this.json = json;
        }

        public Data(int id, String msg) {
            this.id = id;
            this.msg = msg;
        }

        public Data(int id, String msg, Json json) {
            this.id = id;
            this.msg = msg;
            this.json = json;
        }

        public int getId() {
            return id;
        }

        public Json getJson() {
            return json;
        }

        public String getMsg() {
            return msg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJson(Json json) {
            this.json = json;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

    /**
     * Holds an int code plus any mix of a byte array, an int length, a File, an InputStream, a
     * message and a Json value. Each constructor fills one subset, and the rest keep their
     * defaults.
     */
    @Keep
    public static final class Down extends Result {
        /**
         * The array is stored and returned by reference. Changes made by whoever holds it are
         * visible through getBytes.
         */
        private byte[] bytes;
        private int code;
        /**
         * Len is an int, so it cannot hold values above Integer.MAX_VALUE, roughly 2 GiB.
         * Constructors without a len argument leave it 0.
         */
        private int len;
        private File file;
        /**
         * Nothing in this class reads or closes the stream. The code that takes it from getStream
         * is responsible for closing it.
         */
        private InputStream stream;
        private String msg;
        private Json json;

        /**
         * Because byte[], File, InputStream, String and Json are unrelated types, new Down(0,
         * null) matches several two-argument constructors and does not compile. Cast the null to
         * pick one.
         */
        public Down(int code) {
            this.code = code;
        }

        public Down(int code, byte[] bytes) {
            this.code = code;
            this.bytes = bytes;
        }

        public Down(int code, File file) {
            this.code = code;
            this.file = file;
        }

        /**
         * Here the second int is len, not a second code. For example, new Down(200, 1024) gives
         * code 200 and len 1024, with every reference null.
         */
        public Down(int code, int len) {
            this.code = code;
            this.len = len;
        }

        public Down(int code, int len, File file) {
            this.code = code;
            this.len = len;
            this.file = file;
        }

        public Down(int code, int len, InputStream stream) {
            this.code = code;
            this.len = len;
            this.stream = stream;
        }

        public Down(int code, int len, String msg) {
            this.code = code;
            this.len = len;
            this.msg = msg;
        }

        /**
         * Fills code, len, msg and bytes while file, stream and json stay null. The order of
         * parameters (len before msg before bytes) matches the other long constructors.
         */
        public Down(int code, int len, String msg, byte[] bytes) {
            this.code = code;
            this.len = len;
            this.msg = msg;
            this.bytes = bytes;
        }

        public Down(int code, int len, String msg, File file) {
            this.code = code;
            this.len = len;
            this.msg = msg;
            this.file = file;
        }

        public Down(int code, int len, String msg, InputStream stream) {
            this.code = code;
            this.len = len;
            this.msg = msg;
            this.stream = stream;
        }

        public Down(int code, int len, byte[] bytes, File file) {
            this.code = code;
            this.len = len;
            this.bytes = bytes;
            this.file = file;
        }

        public Down(int code, int len, String msg, byte[] bytes, File file) {
            this.code = code;
            this.len = len;
            this.msg = msg;
            this.bytes = bytes;
            this.file = file;
        }

        public Down(int code, int len, byte[] bytes, File file, InputStream stream) {
            this.code = code;
            this.len = len;
            this.bytes = bytes;
            this.file = file;
            this.stream = stream;
        }

        /**
         * The widest constructor sets every field except json. Json is set only by the four
         * constructors whose second parameter is a Json.
         */
        public Down(int code, int len, String msg, byte[] bytes, File file, InputStream stream) {
            this.code = code;
            this.len = len;
            this.msg = msg;
            this.bytes = bytes;
            this.file = file;
            this.stream = stream;
        }

        public Down(int code, InputStream stream) {
            this.code = code;
            this.stream = stream;
        }

        public Down(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Down(int code, String msg, byte[] bytes) {
            this.code = code;
            this.msg = msg;
            this.bytes = bytes;
        }

        public Down(int code, String msg, InputStream stream) {
            this.code = code;
            this.msg = msg;
            this.stream = stream;
        }

        /**
         * Len stays 0 and msg stays null in this and the other Json-based constructors.
         */
        public Down(int code, Json json) {
            this.code = code;
            this.json = json;
        }

        public Down(int code, Json json, File file) {
            this.code = code;
            this.json = json;
            this.file = file;
        }

        public Down(int code, Json json, byte[] bytes) {
            this.code = code;
            this.json = json;
            this.bytes = bytes;
        }

        public Down(int code, Json json, InputStream stream) {
            this.code = code;
            this.json = json;
            this.stream = stream;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public int getCode() {
            return code;
        }

        public File getFile() {
            return file;
        }

        public Json getJson() {
            return json;
        }

        public int getLen() {
            return len;
        }

        public String getMsg() {
            return msg;
        }

        public InputStream getStream() {
            return stream;
        }

        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setJson(Json json) {
            this.json = json;
        }

        public void setLen(int len) {
            this.len = len;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

    }

    /**
     * Carries a code, an optional message, an optional result code and an optional Exception.
     * Inside Result, the simple name Error refers to this class rather than java.lang.Error.
     */
    @Keep
    public static final class Error extends Result {
        private Exception error;
        private String msg;
        private int code;
        private int resultCode;

        /**
         * Only resultCode has a setter. Code, msg and error are fixed once the constructor
         * returns.
         */
        public Error(int code) {
            this.code = code;
        }

        /**
         * Error and msg may both be passed as null. getErrorToString handles a null exception, but
         * getMsg simply returns null.
         */
        public Error(int code, String msg, Exception error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        public Error(int code, int resultCode) {
            this.code = code;
            this.resultCode = resultCode;
        }

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Error(int code, String msg, int resultCode) {
            this.code = code;
            this.msg = msg;
            this.resultCode = resultCode;
        }

        public Error(int code, String msg, int resultCode, Exception error) {
            this.code = code;
            this.msg = msg;
            this.resultCode = resultCode;
            this.error = error;
        }

        public int getCode() {
            return code;
        }

        public Exception getError() {
            return error;
        }

        /**
         * Builds text from the stored exception using Throwable.toString, which gives the class
         * name and, when present, ": " plus the message. For example, an IOException with message
         * "timeout" gives "java.io.IOException: timeout". A null exception gives the fixed
         * sentence below instead.
         */
        public String getErrorToString() {
            if (error != null) {
                return error.toString();
            }
            return "no abnormality detected";
        }

        public String getMsg() {
            return msg;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

    }

    /**
     * Holds an int type with an optional Json data value, an optional obj string and a typed value
     * called one.
     */
    @Keep
    public static final class Go<T> extends Result {
        private int type;
        private Json data;
        private String obj;
        private T one;

        public Go(int type) {
            this.type = type;
        }

        /**
         * With a raw Go, or a T that is neither Json nor String, Go(int, Json) and Go(int, String)
         * win over Go(int, T). A Json or String argument then lands in data or obj and leaves one
         * null.
         */
        public Go(int type, Json data) {
            this.type = type;
            this.data = data;
        }

        public Go(int type, Json data, String obj) {
            this.type = type;
            this.data = data;
            this.obj = obj;
        }

        /**
         * The only constructor that sets all four fields. The others leave the omitted ones null
         * and type as given.
         */
        public Go(int type, Json data, String obj, T one) {
            this.type = type;
            this.data = data;
            this.obj = obj;
            this.one = one;
        }

        public Go(int type, Json data, T one) {
            this.type = type;
            this.data = data;
            this.one = one;
        }

        public Go(int type, String obj) {
            this.type = type;
            this.obj = obj;
        }

        /**
         * Data stays null here, even though both obj and one are set.
         */
        public Go(int type, String obj, T one) {
            this.type = type;
            this.obj = obj;
            this.one = one;
        }

        public Go(int type, T one) {
            this.type = type;
            this.one = one;
        }

        public Json getData() {
            return data;
        }

        public String getObj() {
            return obj;
        }

        public T getOne() {
            return one;
        }

        public int getType() {
            return type;
        }

        public void setData(Json data) {
            this.data = data;
        }

        public void setObj(String obj) {
            this.obj = obj;
        }

        public void setOne(T one) {
            this.one = one;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Holds an int id with an optional name and a check flag that defaults to false.
     */
    @Keep
    public static final class Ids extends Result {
        private int id;
        private String name;
        private boolean check;

        public Ids(int id) {
            this.id = id;
        }

        public Ids(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * The boolean parameter selects this constructor over Ids(int, String). For example, new
         * Ids(3, true) gives id 3, check true and name null.
         */
        public Ids(int id, boolean check) {
            this.id = id;
            this.check = check;
        }

        public Ids(int id, String name, boolean check) {
            this.id = id;
            this.name = name;
            this.check = check;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Holds a code, a result code and a message. Unlike Error it stores no exception, and all
     * three fields have setters.
     */
    @Keep
    public static final class Msg extends Result {
        private int code;
        private int resultCode;
        private String msg;

        public Msg(int code) {
            this.code = code;
        }

        /**
         * The second int is resultCode, so new Msg(1, 2) gives code 1, resultCode 2 and msg null.
         */
        public Msg(int code, int resultCode) {
            this.code = code;
            this.resultCode = resultCode;
        }

        public Msg(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Msg(int code, String msg, int resultCode) {
            this.code = code;
            this.msg = msg;
            this.resultCode = resultCode;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

    }

    /**
     * Net has a single constructor, so type and msg are both given at creation, though msg can
     * still be null.
     */
    @Keep
    public static final class Net extends Result {
        private int type;
        private String msg;

        public Net(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public int getType() {
            return type;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Has a getter but no setter. The data reference is fixed once constructed, though the object
     * it points to may still change.
     */
    @Keep
    public static final class Oks<T> extends Result {
        private T data;

        public Oks(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

    }

    /**
     * Holds a title and a tips string. It is the only nested class here that overrides toString.
     */
    @Keep
    public static final class Show extends Result {
        private String title;
        private String tips;

        public Show(String title, String tips) {
            this.title = title;
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @NonNull
        @Override
        public String toString() {
            // Each value is wrapped in single quotes, and a null prints as the word null. For
            // example, title "A" with null tips gives Show{title='A', tips='null'}.
            return "Show{" +
                    "title='" + title + '\'' +
                    ", tips='" + tips + '\'' +
                    '}';
        }

    }

    /**
     * Like Msg but with an extra Json data field. Constructors that omit data leave it null and
     * those that omit resultCode leave it 0.
     */
    @Keep
    public static final class State extends Result {
        private Json data;
        private String msg;
        private int code;
        private int resultCode;

        public State(int code) {
            this.code = code;
        }

        public State(int code, int resultCode) {
            this.code = code;
            this.resultCode = resultCode;
        }

        public State(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public State(int code, String msg, int resultCode) {
            this.code = code;
            this.msg = msg;
            this.resultCode = resultCode;
        }

        /**
         * The widest constructor, and the only one that sets all four fields at once.
         */
        public State(int code, String msg, int resultCode, Json data) {
            this.code = code;
            this.msg = msg;
            this.resultCode = resultCode;
            this.data = data;
        }

        public State(int code, String msg, Json data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public Json getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Json data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

    }

    /**
     * Holds an int id with an optional url string, body string and Bitmap.
     */
    @Keep
    public static final class Url extends Result {
        /**
         * The Bitmap is held by reference. Nothing in this class copies or releases it.
         */
        private Bitmap bitmap;
        private String body;
        private String url;
        private int id;

        public Url(int id) {
            this.id = id;
        }

        public Url(int id, Bitmap bitmap) {
            this.id = id;
            this.bitmap = bitmap;
        }

        /**
         * A String second argument always sets url here. For example, new Url(1, "x") leaves body
         * null, and body is filled only by the constructors that take two strings.
         */
        public Url(int id, String url) {
            this.id = id;
            this.url = url;
        }

        public Url(int id, String url, String body) {
            this.id = id;
            this.url = url;
            this.body = body;
        }

        public Url(int id, String url, Bitmap bitmap) {
            this.id = id;
            this.url = url;
            this.bitmap = bitmap;
        }

        public Url(int id, String url, String body, Bitmap bitmap) {
            this.id = id;
            this.url = url;
            this.body = body;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getBody() {
            return body;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Holds an int id with an optional title and a reference to an Android View.
     */
    @Keep
    public static final class Views extends Result {
        private int id;
        private View view;
        private String title;

        public Views(int id) {
            this.id = id;
        }

        public Views(int id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * Sets all three fields. The other constructors leave title or view null.
         */
        public Views(int id, String title, View view) {
            this.id = id;
            this.title = title;
            this.view = view;
        }

        public Views(int id, View view) {
            this.id = id;
            this.view = view;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView(View view) {
            this.view = view;
        }

    }

}
