// Stand-in for an R8-merged listener class (kind 17: the Analytics connector listener).
package construct;

public class IndexedAction {
    public final int kind;

    public IndexedAction(int kind) { this.kind = kind; }
}
