// Stand-in for FlutterFire's id-token listener: sends the app's current user to its event sink.
package io.flutter.plugins.firebase.auth;

import app.plugin.EventSink;

public class q0_2 extends a_2 {
    public q0_2(EventSink sink) { super(sink); }
}
