// Stand-in for Realtime Database Path: its root.
package repo;

public class NodePath {
    public static final NodePath ROOT = new NodePath();
}
