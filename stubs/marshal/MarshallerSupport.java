// Stand-in for grpc-protobuf-lite ProtoLiteUtils.
package marshal;

import com.google.protobuf.ExtensionRegistryLite;

public final class MarshallerSupport {
    public static ExtensionRegistryLite extensionRegistry = new ExtensionRegistryLite();
}
