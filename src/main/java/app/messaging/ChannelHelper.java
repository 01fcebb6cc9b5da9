/*
 * Holds two untyped references whose meaning depends on the methods called. The SMS methods cast
 * primary to a Context. The websocket callbacks cast primary to a SocketEventHandler and secondary
 * to a ConnectionContext. eventSink is static, so every instance shares it.
 */
package app.messaging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Telephony;

import app.bluetooth.Normalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SMS de paiement : primary est l'activité, eventSink le flux d'événements écouté par Dart.
 */
public class ChannelHelper {
    public static app.plugin.EventSink eventSink;
    public final Object primary;
    public final Object secondary;
    // Réponse en attente de la demande 7301
    public results.MethodResult pendingResult;

    public ChannelHelper(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    // Client websocket de Realtime Database : primary est le SocketEventHandler, secondary sa connexion.
    public void onMessage(app.stream.SocketMessage message) {
        ((app.socket.SocketEventHandler) primary).onMessage(message.text);
    }

    public void onError(app.stream.ConnectionException error) {
        ((app.socket.SocketEventHandler) primary).onError(error);
    }

    public void onClose() {
        ((realtime.ConnectionContext) secondary).executor.execute(((realtime.ConnectionContext) secondary)::onClose);
    }

    public boolean isGranted(String permission) {
        return compat.ContextHelper.checkSelfPermission((Context) primary, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions() {
        // Both SMS permissions must be granted; if either one is missing this gives false.
        return isGranted(Manifest.permission.RECEIVE_SMS) && isGranted(Manifest.permission.READ_SMS);
    }

    // SMS de la boîte reçus depuis sinceMs, des seuls expéditeurs configurés, du plus ancien au plus récent.
    public List<Map<String, Object>> readSmsSince(long sinceMs) {
        Context context = (Context) primary;
        // If no sender set is saved, every message is skipped and the list is empty.
        Set<String> expediteurs = context.getSharedPreferences("fchat_sms_paiements", 0).getStringSet("expediteurs", Collections.emptySet());
        List<Map<String, Object>> sms = new ArrayList<>();
        // The provider applies the date bound (passed as a string argument) and the ascending
        // sort, so the loop only filters by sender. A null cursor gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{"_id", "address", "body", "date"}, "date >= ?", new String[]{String.valueOf(sinceMs)}, "date ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Only the normalized address is checked against the saved set, while the raw
                // address is what goes into the entry.
                if (!expediteurs.contains(Normalizer.normalize(cursor.getString(1)))) continue;
                Map<String, Object> entry = new LinkedHashMap<>();
                // The key comes from the inbox row id, so it stays the same each time the same
                // message is read again.
                entry.put("cle", "boite:" + cursor.getLong(0));
                entry.put("expediteur", cursor.getString(1));
                entry.put("texte", cursor.getString(2));
                entry.put("recuLe", cursor.getLong(3));
                sms.add(entry);
            }
        }
        return sms;
    }
}
