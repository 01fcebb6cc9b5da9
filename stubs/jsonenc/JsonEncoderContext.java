// Stand-in for Firebase encoders JSON: JsonValueObjectEncoderContext (JSON through android.util.JsonWriter).
package jsonenc;

import android.util.JsonWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    private final Map objectEncoders, valueEncoders;
    private final Object fallback;
    private final boolean ignoreNulls;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallback, boolean ignoreNulls) {
        jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNulls = ignoreNulls;
    }

    public JsonEncoderContext add(String name, Object value) throws IOException {
        if (value == null && ignoreNulls) return this;
        jsonWriter.name(name);
        return add(value);
    }

    public JsonEncoderContext add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Collection || value.getClass().isArray()) {
            jsonWriter.beginArray();
            if (value instanceof Collection) for (Object item : (Collection) value) add(item);
            else for (int i = 0; i < Array.getLength(value); i++) add(Array.get(value, i));
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            // Any key is turned into text with String.valueOf; Firebase's encoder accepts only
            // String keys and throws EncodingException for others.
            for (Map.Entry e : ((Map<?, ?>) value).entrySet()) add(String.valueOf(e.getKey()), e.getValue());
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            ((Encoder) valueEncoders.get(value.getClass())).encode(value, this);
        } else {
            Encoder encoder = (Encoder) objectEncoders.getOrDefault(value.getClass(), fallback);
            if (encoder == null) throw new serial.EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            jsonWriter.beginObject();
            encoder.encode(value, this);
            jsonWriter.endObject();
        }
        return this;
    }

    // each object and array is closed where it opens, so only the buffer is left to push
    public void finish() throws IOException { jsonWriter.flush(); }
}
