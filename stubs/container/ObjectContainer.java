// Stand-in for a merged holder class (CameraX backend config value, ExoPlayer audio sink holder): one content, equal by value.
package container;

import java.util.Objects;

public class ObjectContainer {
    public Object content;

    public ObjectContainer(Object content) { this.content = content; }

    @Override public boolean equals(Object o) { return o instanceof ObjectContainer c && Objects.equals(content, c.content); }
    @Override public int hashCode() { return Objects.hashCode(content); }
    @Override public String toString() { return "ObjectContainer(" + content + ")"; }
}
