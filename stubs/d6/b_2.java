// Stand-in for an adapter from OnSuccessListener to a Kotlin function.
package d6;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public class b_2 implements OnSuccessListener<Object> {
    final Function1<Object, ?> fn;

    public b_2(Function1<Object, ?> fn, int kind) {
        this.fn = fn;
    }

    @Override
    public void onSuccess(Object result) {
        fn.invoke(result);
    }
}
