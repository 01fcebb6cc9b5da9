// Stand-in for gRPC MethodDescriptor (type, full name, marshallers).
package com.google.android.gms.common.api.internal;

import marshal.ProtoMarshaller;
import rpc.MethodBuilder;
import rpcmodel.MethodKind;

public final class MethodDescriptor {
    public final MethodKind type;
    public final String fullMethodName;
    public final ProtoMarshaller requestMarshaller;
    public final ProtoMarshaller responseMarshaller;

    public MethodDescriptor(MethodBuilder b) {
        type = b.type;
        fullMethodName = b.fullMethodName;
        requestMarshaller = b.requestMarshaller;
        responseMarshaller = b.responseMarshaller;
    }

    public static MethodBuilder newBuilder() { return new MethodBuilder(); }

    /**
     * No null checks here; gRPC rejects null names with NullPointerException.
     */
    public static String generateFullMethodName(String service, String method) { return service + "/" + method; }
}
