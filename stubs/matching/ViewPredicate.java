// Stand-in for the Flutter engine: ViewUtils view visitor.
package matching;

public interface ViewPredicate {
    boolean isInstanceOfAny(android.view.View view);
}
