// Stand-in for a merged three-slot holder: CameraX ring buffer (deque, lock, remove callback) and CCT request (URL, batch, API key).
package holders;

import java.util.ArrayDeque;

public class Holder {
    public Object first, second, third;

    public Holder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object takeOldest() { return ((ArrayDeque) first).removeLast(); }
}
