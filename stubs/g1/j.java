// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Resolver.
package g1;

public interface j {
    Object j(i_2 completer);
}
