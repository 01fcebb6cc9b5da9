// Stand-in for a pair of references cleared together.
package state;

public class RefPair {
    public Object first;
    public Object second;
}
