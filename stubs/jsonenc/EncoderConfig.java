// Stand-in for Firebase encoders JSON: JsonDataEncoderBuilder config (with the CCT batch encoder).
package jsonenc;

import java.util.HashMap;
import java.util.Map;

public class EncoderConfig {
    public final Map<Class<?>, Encoder> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Encoder> valueEncoders = new HashMap<>();
    public Object fallbackEncoder;
    public boolean ignoreNullValues = true;

    public EncoderConfig() {
        objectEncoders.put(reporting.BatchRequest.class,
            (v, c) -> c.add("logRequest", ((reporting.BatchRequest) v).logRequests));
    }
}
