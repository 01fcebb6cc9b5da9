// Stand-in for AndroidX LiveData's Observer.
package androidx.lifecycle;

public interface d0_2 {
    void onChanged(Object value);
}
