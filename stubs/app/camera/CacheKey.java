// Stand-in for CameraX's camera-lifecycle key: camera id plus owner.
package app.camera;

import java.util.Objects;

public class CacheKey {
    public final Object id;
    final Object owner;

    public CacheKey(Object id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    public boolean equals(Object o) {
        return o instanceof CacheKey && id.equals(((CacheKey) o).id) && Objects.equals(owner, ((CacheKey) o).owner);
    }

    public int hashCode() { return Objects.hash(id, owner); }
}
