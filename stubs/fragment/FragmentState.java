// Stand-in for AndroidX Fragment's animation info holder.
package fragment;

public class FragmentState {
    public Object info;

    public Object getInfo() {
        if (info == null) info = new Object();
        return info;
    }
}
