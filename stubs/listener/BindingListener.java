// Stand-in for the Flutter engine binding listener.
package listener;

public interface BindingListener {
}
