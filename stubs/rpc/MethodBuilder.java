// Stand-in for gRPC MethodDescriptor.Builder.
package rpc;

import com.google.android.gms.common.api.internal.MethodDescriptor;

import marshal.ProtoMarshaller;
import rpcmodel.MethodKind;

public final class MethodBuilder {
    public MethodKind type;
    public String fullMethodName;
    public boolean sampledToLocalTracing;
    public ProtoMarshaller requestMarshaller;
    public ProtoMarshaller responseMarshaller;

    public MethodDescriptor build() { return new MethodDescriptor(this); }
}
