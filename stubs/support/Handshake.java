// Stand-in for JobIntentService's command processor: the service and its main-thread handler.
package support;

public class Handshake {
    public final Object service;
    public final Object handler;

    public Handshake(Object service, Object handler) {
        this.service = service;
        this.handler = handler;
    }
}
