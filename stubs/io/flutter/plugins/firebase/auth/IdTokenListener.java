// Stand-in for FlutterFire's id-token listener: sends the app's current user to its event sink.
package io.flutter.plugins.firebase.auth;

import app.plugin.EventSink;

public class IdTokenListener extends AuthStateListener {
    public IdTokenListener(EventSink sink) { super(sink); }
}
