// Stand-in for grpc-protobuf-lite's message marshaller (in process, messages pass as objects).
package marshal;

import com.google.protobuf.GeneratedMessageLite;

public final class ProtoMarshaller {
    public final GeneratedMessageLite prototype;

    public ProtoMarshaller(GeneratedMessageLite prototype) { this.prototype = prototype; }
}
