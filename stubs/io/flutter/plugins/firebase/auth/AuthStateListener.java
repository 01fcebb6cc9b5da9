// Stand-in for FlutterFire's auth-state listener: sends the app's current user to its event sink.
package io.flutter.plugins.firebase.auth;

import app.plugin.EventSink;
import com.google.firebase.auth.FirebaseAuth;
import java.util.HashMap;
import java.util.Map;

public class AuthStateListener {
    final EventSink sink;

    public AuthStateListener(EventSink sink) { this.sink = sink; }

    public void sendCurrentUser(FirebaseAuth auth) {
        Map<String, Object> event = new HashMap<>();
        event.put("appName", auth.app.name);
        event.put("user", auth.f);
        sink.success(event);
    }
}
