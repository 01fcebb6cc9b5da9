// Stand-in for Firebase App Check StorageHelper: the shared preferences holding the token.
package appcheck;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.function.Supplier;

public class TokenStorage {
    public record Logger(String tag) {}

    public static final Logger logger = new Logger("StorageHelper");
    public final Supplier<SharedPreferences> preferences;

    public TokenStorage(Context context, String persistenceKey) {
        preferences = () -> context.getSharedPreferences("com.google.firebase.appcheck.store." + persistenceKey, Context.MODE_PRIVATE);
    }
}
