// Stand-in for merged Flutter stream handlers: kind 0 keeps the sink (record PCM stream), kind 1 FlutterFire snapshots-in-sync.
package com.dexterous.flutterlocalnotifications;

public class a_2 implements wd.StreamHandler {
    final int kind;
    public Object c;
    app.sync.EventCallback inSync;

    public a_2(int kind) { this.kind = kind; }

    public void onListen(Object arguments, app.plugin.EventSink events) {
        if (kind == 0) c = events;
        if (kind != 1) return;
        inSync = (value, error) -> events.success(null);
        ((com.google.firebase.firestore.FirebaseFirestore) c).client.addSnapshotsInSyncListener(inSync);
    }

    public void onCancel(Object arguments) {
        if (kind == 0) c = null;
        if (kind == 1) ((com.google.firebase.firestore.FirebaseFirestore) c).client.removeSnapshotsInSyncListener(inSync);
    }
}
