// Stand-in for FlutterFire's background messaging service; its isolate keeps the messages handed to it.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List Y = Collections.synchronizedList(new ArrayList());
    public static final Isolate Z = new Isolate();

    public static class Isolate {
        public final AtomicBoolean a = new AtomicBoolean();
        public final List<Intent> handled = new ArrayList<>();
    }
}
