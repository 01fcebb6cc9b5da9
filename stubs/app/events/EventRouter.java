// Stand-in for an event router: hands each value to its handler.
package app.events;

import java.util.function.Consumer;

public class EventRouter {
    final Consumer<Object> handler;

    public EventRouter(Consumer<Object> handler) { this.handler = handler; }

    public void dispatch(Object value) { handler.accept(value); }
}
