/*
 * Retrofit request converter that turns a value into a JSON request body through a Gson
 * TypeAdapter. In streaming mode it returns a GsonStreamRequestBody built from gson, adapter and
 * value. Otherwise it serializes eagerly into an in-memory okio Buffer and wraps the bytes with
 * the UTF-8 JSON media type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestConverter implements Converter {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final Gson gson;
    public final TypeAdapter adapter;
    public final boolean streaming;

    public GsonRequestConverter(Gson gson, TypeAdapter adapter, boolean streaming) {
        this.gson = gson;
        this.adapter = adapter;
        this.streaming = streaming;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        if (streaming) {
            return new GsonStreamRequestBody(gson, adapter, value);
        } else {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
            // gson.newJsonWriter applies the Gson instance's writer settings to the output.
            JsonWriter jsonWriter = gson.newJsonWriter(writer);

            adapter.write(jsonWriter, value);
            // Closing flushes the JSON writer and its OutputStreamWriter into the buffer; reading
            // the bytes before this could miss buffered characters.
            jsonWriter.close();
            return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        }

    }

}
