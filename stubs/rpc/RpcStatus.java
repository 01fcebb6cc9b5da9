// Stand-in for gRPC Status: a code with an optional description.
package rpc;

public final class RpcStatus {
    public static final RpcStatus NORMAL = new RpcStatus("OK", null);
    public static final RpcStatus UNAVAILABLE = new RpcStatus("UNAVAILABLE", null);
    public final String code;
    public final String description;

    RpcStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Unlike gRPC, never reuses this for equal descriptions.
     */
    public RpcStatus withDescription(String description) {
        return new RpcStatus(code, description);
    }
}
