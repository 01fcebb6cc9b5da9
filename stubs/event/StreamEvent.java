// Stand-in for a stream event.
package event;

public record StreamEvent(String name, Object data) {
}
