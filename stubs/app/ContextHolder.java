// Stand-in for FlutterFire messaging ContextHolder: the application context.
package app;

import android.content.Context;

public class ContextHolder {
    public static Context context;
}
