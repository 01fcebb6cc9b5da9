// Stand-in for Datatransport: CctTransportBackend (its encoder and read timeout).
package transport;

public class CctBackend {
    public final androidx.lifecycle.h0_2 encoderHolder;
    public final int readTimeoutMs;

    public CctBackend(androidx.lifecycle.h0_2 encoderHolder, int readTimeoutMs) {
        this.encoderHolder = encoderHolder;
        this.readTimeoutMs = readTimeoutMs;
    }
}
