// Stand-in for gRPC MethodDescriptor.Builder.
package rpc;

import com.google.android.gms.common.api.internal.l0_2;

import marshal.ProtoMarshaller;
import rpcmodel.MethodKind;

public final class MethodBuilder {
    public MethodKind type;
    public String fullMethodName;
    public boolean sampledToLocalTracing;
    public ProtoMarshaller requestMarshaller;
    public ProtoMarshaller responseMarshaller;

    public l0_2 build() { return new l0_2(this); }
}
