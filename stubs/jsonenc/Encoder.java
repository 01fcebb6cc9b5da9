// Stand-in for Firebase encoders: ObjectEncoder / ValueEncoder (writes one value through the context).
package jsonenc;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, JsonEncoderContext context) throws IOException;
}
