// Stand-in for Play services OnSuccessListener under the caller's name.
package listeners;

public interface SuccessListener extends com.google.android.gms.tasks.OnSuccessListener<Object> {}
