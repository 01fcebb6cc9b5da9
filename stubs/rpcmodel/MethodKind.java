// Stand-in for gRPC MethodDescriptor.MethodType.
package rpcmodel;

public enum MethodKind { UNARY, SERVER_STREAMING }
